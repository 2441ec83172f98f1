/*
 * Consumer tied to an InviteSpeakerFragment. caseIndex 0 sends the invite for the selected
 * members, and any other index refreshes the attendee list after a page result arrives. The invite
 * path marks the button busy first, then hands success to SwitchAction and failure to
 * BusyButtonErrorHandler at index 0, which shows the error and returns the button to idle.
 */
package app.livebroadcast

import app.handlers.SwitchAction

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel

import java.io.Serializable

class InviteSpeakerAction(val fragment: InviteSpeakerFragment, val caseIndex: Int) : MNConsumer<Any>, Serializable {
  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any) {
    val element: InviteSpeakerFragment = fragment
    when (this.caseIndex) {
            0 -> {
        val buttonGutterModel = obj as ButtonGutterModel
        val companion = InviteSpeakerFragment
        // The busy state is set before the invite request starts.
        buttonGutterModel.markBusy()
        element.liveBroadcastLazy.value.inviteAttendees(element, element.memberSelector().memberList, SwitchAction(buttonGutterModel, element, 28), BusyButtonErrorHandler(buttonGutterModel, 0))
      }
      else -> {
        obj as PaginationResult
        val companion = InviteSpeakerFragment
        // Re-select every attendee that is already among the chosen members
        for ((index, attendee) in element.attendeeList().withIndex()) {
          val attendeeModel = attendee
          // The inner scan stops at the first id match, so each attendee is selected at most once.
          // The cost is attendees times members.
          loop0@ for (member in element.memberSelector()) {
            val avatar = member
            if (attendeeModel.attendeeId == avatar.id) {
              element.attendeeList().selectMemberAt(index)
              break@loop0
            }
          }
        }
        // Once the selector is full, every unselected attendee row is disabled.
        if (element.memberSelector().isFull()) {
          element.attendeeList().disableAllUnselected()
        }
        // Stops the refresh indicator only if it is currently running.
        if (element.recyclerComponent.isRecyclerRefreshing()) {
          element.recyclerComponent.toggleRecyclerRefreshing(false)
        }
        // The adapter may be null. The full dataset refresh redraws the selection changes made
        // above.
        if (element.adapter != null) {
          element.adapter!!.notifyDataSetChanged()
        }
      }
    }
  }
}
