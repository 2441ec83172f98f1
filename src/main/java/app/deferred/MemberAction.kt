/*
 * Runs member actions for one Person, with each kind acting as a single step. Kind 0 closes the
 * loading overlay and shows a report confirmation, and kind 1 starts the block request. Kind 2
 * finishes the block, kind 3 opens the profile, kind 4 opens a pair conversation, and any other
 * kind opens the member's feed. Kinds 0 to 2 chain: the Block button in kind 0 carries a new
 * MemberAction with kind 1. Kind 1 passes kind 2 to blacklistMember as its action and
 * MultiResultConsumer(4) as its error consumer, which closes the overlay and shows the error.
 */
package app.deferred

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable
import timber.log.Timber

class MemberAction(private val member: Person, private val kind: Int): MNAction, Serializable
{
    @Throws(Exception::class)
    override fun runThrows()
    {
        // Each kind is a separate callback sharing this class
        when (kind) {
            0 -> {
                LoadingDialog.close()
                val user = User.current()
                // If the current user has already blacklisted the member, only an OK button is
                // offered; otherwise the dialog adds a Block button, since blocking is still
                // possible.
                if (user.hasBlacklistedMember(member.id)) {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(MNString.fromStringRes(R.string.report_blocked_member_sent_title_template, member.fullName))
                    builder.withSubtitle(R.string.report_blocked_member_sent)
                    builder.withGutter(ActionWithTitle(R.string.okay))
                    builder.show()
                } else {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(R.string.report_blocked_member_sent)
                    builder.withSubtitle(MNString.fromStringRes(R.string.report_and_block_member_template, member.fullName))
                    // The Block button carries MemberAction(member, 1), so tapping it starts the
                    // block request.
                    builder.withGutters(
                        ActionWithTitle(R.string.done),
                        ActionWithTitle(R.string.block, MemberAction(member, 1))
                    )
                    builder.show()
                }
            }
            1 -> {
                // The dark overlay stays up until kind 2 or MultiResultConsumer kind 4 closes it.
                LoadingDialog.showDark()
                NetworkPresenter.blacklistMember(
                    FragmentNavigator.getSubscriptionHandler(),
                    member.id,
                    MemberAction(member, 2),
                    MultiResultConsumer(4)
                )
            }
            2 -> {
                // The overlay opened by kind 1 is closed first, then every feed is marked stale
                // and a toast names the blocked member.
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_blocked_member_template, member.fullName))
            }
            3 -> {
                ProfileFragment.createForUser(member.id).show()
            }
            4 -> {
                Timber.d("Chat Selected")

                // The current network's feature flag chooses between the newer and the legacy
                // conversation screen; both are launched with the same member.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                    PairConversationDetailFragment.launchForMember(member)
                } else {
                    LegacyPairConversationDetailFragment.launchForMember(member)
                }
            }
            else -> {
                // Every kind not matched above, including 5 and higher or negative values, opens
                // the member feed built from member.toPersonThin().
                MemberFeedFragment.create(member.toPersonThin()).show()
            }
        }
    }
}
