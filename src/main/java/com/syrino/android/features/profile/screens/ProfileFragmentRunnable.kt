package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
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
 * Profile work run later; [kind] 6 commits the personal links [fragment] collected on the current
 * user and leaves the editor once saved. The companion opens the screens the profile links to.
 */
class ProfileFragmentRunnable(private val fragment: PersonalLinksEditFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        LoadingDialog.showDark()
        User.current().commitChanges(
            fragment,
            {
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            },
            { error ->
                Timber.d("Failed to save personal links (%s): %s", kind, error.message)
                LoadingDialog.close()
                ToastUtil.showError(error)
            },
        )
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
