package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Profile work run later; [kind] 6 stores the personal links [fragment]'s rows resolved as the
 * current member's links and leaves the editor once saved. The companion opens the screens the profile links to.
 */
class ProfileFragmentRunnable(private val fragment: PersonalLinksEditFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // The rows' resolved links, in order (ProfileActionDispatcher 7 gathers them).
        val links = ArrayList<EmbeddedLinkData>()
        fragment.listCreator.iterateOnItems(ProfileActionDispatcher(links, 7))
        LoadingDialog.showDark()
        NetworkPresenter.updateMemberPersonalLinks(
            fragment,
            User.current().id,
            links,
            {
                // The member's links are read again, so the profile screens show what was stored.
                User.current().fetchPersonalLinks(fragment, MNAction {
                    LoadingDialog.close()
                    FragmentNavigator.handleBackPressed()
                }, MNConsumer { error -> onFailed(error) })
            },
            { error -> onFailed(error) },
        )
    }

    private fun onFailed(error: CommandError) {
        Timber.d("Failed to save personal links (%s): %s", kind, error.message)
        LoadingDialog.close()
        ToastUtil.showError(error)
    }

    companion object {
        /** Opens the one-to-one chat with [person] (the Compose chat when its flag is on). */
        @JvmStatic
        fun launchPrivateChat(person: Person) {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                PairConversationDetailFragment.launchForMember(person)
            } else {
                LegacyPairConversationDetailFragment.launchForMember(person)
            }
        }

        /** Opens the member directory filtered to segment [segmentId] ([title] heads it). */
        @JvmStatic
        fun launchSpaceDirectoryToSegment(title: String, segmentId: Long) {
            FragmentNavigator.showFragment(GeneralMembersListFragment.forSegment(title, segmentId))
        }
    }
}
