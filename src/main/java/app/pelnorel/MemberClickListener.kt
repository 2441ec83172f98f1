/*
 * Handles a tap on a member view by opening either that member's profile or a one-to-one
 * conversation, chosen by the target code fixed at construction. Targets 0, 1 and 2 open
 * ProfileFragment for the member's id. Any other value opens a pair conversation, picking the new
 * or legacy screen by a feature flag on the current network.
 */
package app.pelnorel

import android.view.View
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import timber.log.Timber

class MemberClickListener(member: MemberData, target: Int) : View.OnClickListener {
    val data: MemberData
    val target: Int

    init {
        this.data = member
        this.target = target
    }

    override fun onClick(view: View) {
        when (target) {
            // Invite placeholders and empty members are skipped under SHOW_INVITE, so a tap on
            // them does nothing; the other profile targets have no such check.
            MemberClickListener.Companion.SHOW_INVITE -> if (!data.isInvitePlaceholder && data.isNotEmpty()) {
                Timber.d("Launching Member Profile %s", data.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(data.id))
            }

            MemberClickListener.Companion.SHOW_PEOPLE -> {
                Timber.d("Launching Member Profile %s", data.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(data.id))
            }

            MemberClickListener.Companion.SHOW_MEMBERS -> {
                Timber.d("Launching Member Profile %s", data.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(data.id))
            }

            else -> if (Network.current()!!.isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                PairConversationDetailFragment.launchForMember(data)
            } else {
                LegacyPairConversationDetailFragment.launchForMember(data)
            }
        }
    }

    companion object {
        val SHOW_INVITE: Int = 0
        val SHOW_PEOPLE: Int = 1
        val SHOW_MEMBERS: Int = 2
    }
}
