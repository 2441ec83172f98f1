/*
 * Applies live-space attendee events to a fragment that joined as a viewer. Promotion and demotion
 * events aimed at the local attendee show dialogs and may turn the fragment back into a viewer.
 * Join and leave events for this live space add or remove tiles in the fragment's speaker adapter.
 */
package app.livebroadcast

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.RealtimePromotionAcknowledgmentBody
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

@Suppress("CyclomaticComplexMethod")
suspend fun handleLiveSpaceEvent(
    event: Event,
    fragment: LiveBroadcastFragment,
) {
    // Any event reaching a fragment that did not join as a viewer is dropped, whatever its type.
    if (!fragment.joinedAsViewer) return

    when (event) {
        is LiveSpaceAttendeePromotedEvent -> {
            if (event.attendeeId == fragment.liveBroadcast.attendeeId) {
                // The acknowledgment carries the event's realtime message UUID. It is logged
                // before the picture-in-picture check, so it is recorded even when no dialog
                // appears.
                LivestreamDebugLog.toLivestreamDebug(
                    fragment.liveBroadcast.liveSpace.id,
                    RealtimePromotionAcknowledgmentBody().also {
                        it.realtimeMessageUuid = event.realtimeMessageUuid
                    },
                )
                if (!fragment.isInPictureInPictureMode()) {
                    fragment.showSpeakerInviteReceivedDialog(event.promoter)
                }
            }
        }
        is LiveSpaceAttendeeDemotedEvent -> {
            if (event.attendeeId == fragment.liveBroadcast.attendeeId) {
                // A local attendee who is already a speaker gets the demoted dialog and becomes a
                // viewer. The return skips the invite-removed dialog, which otherwise appears only
                // outside picture-in-picture mode.
                if (fragment.liveBroadcast.isSpeaker) {
                    fragment.showSpeakerDemotedDialog(event.demoterName)
                    fragment.becomeViewer()
                    return
                }
                if (!fragment.isInPictureInPictureMode()) {
                    fragment.showSpeakerInviteRemovedDialog(event.demoterName)
                }
            }
        }
        is LiveSpaceAttendeeSelfDemotedEvent -> {
            // Unlike the other demotion branch, this one does not compare the event against the
            // local attendee id.
            fragment.becomeViewer()
        }
        is LiveSpaceAttendeeJoinedEvent -> {
            if (event.attendee.liveSpaceId == fragment.liveBroadcast.liveSpace.id) {
                // Without a speaker adapter the event is ignored. A joined attendee who is not a
                // speaker has any tile with that attendee id removed.
                val adapter = fragment.speakerAdapter ?: return
                val attendee = event.attendee
                if (attendee.isSpeaker) {
                    adapter.addSpeakerTile(LiveSpeakerTile.create(attendee))
                } else {
                    adapter.removeSpeakerTile(attendee.attendeeId)
                }
            }
        }
        is LiveSpaceAttendeeLeftEvent -> {
            val attendee = event.attendee
            // Only a departing speaker from this live space removes a tile. Departures of
            // non-speakers change nothing.
            if (attendee.isSpeaker && attendee.liveSpaceId == fragment.liveBroadcast.liveSpace.id) {
                val adapter = fragment.speakerAdapter ?: return
                adapter.removeSpeakerTile(attendee.attendeeId)
            }
        }
        else -> {}
    }
}
