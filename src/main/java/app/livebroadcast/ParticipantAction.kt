/*
 * Carries out one participant-list action, chosen by actionId, against the participants fragment
 * and one attendee avatar. Ids 5, 7, 8, 9 and 10 only open a confirmation dialog. Each of those
 * dialogs has a confirm button that wraps a new ParticipantAction for the same fragment and
 * avatar, with ids 2, 3, 4, 1 and 0 in that order. So such a tap works in two steps: the dialog
 * comes first and the effect second. Ids 0 to 4 and 6 act at once through the fragment's
 * liveBroadcast, and any other id opens the participant's more menu.
 */
package app.livebroadcast

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiInteractionPromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable

/**
 * actionId picks the branch in runThrows, fragment supplies liveBroadcast and the dialog calls,
 * and avatar is the attendee acted on.
 */
class ParticipantAction(
    private val fragment: LiveSpaceParticipantsFragment,
    private val avatar: LiveAttendeeAvatar,
    private val actionId: Int
) : MNAction, Serializable {

    override fun runThrows() {
        with(fragment) {
            when (actionId) {
                0 -> {
                    // The presence list is updated with the attendee as a viewer before the
                    // self-demoted event is sent on MBApplication.scope.
                    liveBroadcast.liveSpace.participantPresence.addWithRole(avatar, LiveBroadcastRole.VIEWER)
                    MBApplication.eventBus.send(LiveSpaceAttendeeSelfDemotedEvent, MBApplication.scope)
                }
                // Ids 1, 2 and 3 share one effect, demoting the attendee, and differ only in the
                // dialog that leads to them (9, 5 and 7).
                1 -> liveBroadcast.demoteAttendee(fragment, avatar)
                2 -> liveBroadcast.demoteAttendee(fragment, avatar)
                3 -> liveBroadcast.demoteAttendee(fragment, avatar)
                4 -> {
                    // The promotion is logged against the space id, with the attendee id set on
                    // the body, before the invite is sent.
                    LivestreamDebugLog.toLivestreamDebug(
                        liveBroadcast.liveSpace.id,
                        UiInteractionPromotionSentBody().apply {
                            attendeeId = avatar.id
                        }
                    )

                    liveBroadcast.inviteAttendees(fragment, listOf(avatar))
                }
                5 -> {
                    SmallDialogBuilder().apply {
                        withTitle(
                            MNString.fromStringRes(R.string.remove_invite_confirmation_title_template, avatar.person.firstName))
                        withGutters(
                            ActionWithTitle(R.string.cancel),
                            ActionWithTitle(R.string.yes, ParticipantAction(fragment, avatar, 2))
                        )

                        show()
                    }
                }
                6 -> {
                    LivestreamDebugLog.toLivestreamDebug(
                        liveBroadcast.liveSpace.id,
                        UiInteractionPromotionSentBody().apply {
                            attendeeId = avatar.id
                        }
                    )

                    liveBroadcast.inviteAttendees(fragment, listOf(avatar))
                    // This does the same log and invite as id 4 and adds a success toast; unlike
                    // id 4, no confirmation dialog leads here.
                    ToastUtil.showSuccess(R.string.invite_resent_success)
                }
                7 -> {
                    SmallDialogBuilder().apply {
                        withTitle(
                            MNString.fromStringRes(R.string.remove_as_speaker_confirmation_title_template, avatar.person.firstName))
                        withGutters(
                            ActionWithTitle(R.string.cancel),
                            ActionWithTitle(R.string.yes, ParticipantAction(fragment, avatar, 3))
                        )

                        show()
                    }
                }
                8 -> {
                    SmallDialogBuilder().apply {
                        // Only this dialog adds a subtitle, and its confirm button reads invite
                        // rather than yes.
                        withTitle(MNString.fromStringRes(R.string.invite_as_speaker_confirmation_title_template, avatar.person.firstName))
                        withSubtitle(R.string.invite_as_speaker_confirmation_message)
                        withGutters(
                            ActionWithTitle(R.string.cancel),
                            ActionWithTitle(R.string.invite, ParticipantAction(fragment, avatar, 4))
                        )

                        show()
                    }
                }
                9 -> {
                    SmallDialogBuilder().apply {
                        withTitle(R.string.decline_invite_confirmation_title)
                        withGutters(
                            ActionWithTitle(R.string.cancel),
                            ActionWithTitle(R.string.yes, ParticipantAction(fragment, avatar, 1)),
                        )

                        show()
                    }
                }
                10 -> {
                    SmallDialogBuilder().apply {
                        withTitle(R.string.exit_speaking_confirmation_title)
                        withGutters(
                            ActionWithTitle(R.string.cancel),
                            ActionWithTitle(R.string.yes, ParticipantAction(fragment, avatar, 0))
                        )

                        show()
                    }
                }
                else -> showParticipantMoreMenuDialog(avatar)
            }
        }
    }
}
