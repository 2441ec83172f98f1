/*
 * Routes one setup event from the invitee setup screen to its fragment: a camera device goes to
 * the capture source, and a Boolean goes to preview mirroring, routeVideoSinks or the mic meter.
 */
package app.livebroadcast

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView

import java.io.Serializable

// action: 0 = camera selected, 1 = mirroring toggled, 2 = blur toggled, otherwise = microphone toggled
public class InviteeMediaSetupCallback(public val fragment: ReadyToGoInviteeFragment, public val action: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?) {
    when(action) {
      0 ->  {
        // Each branch casts value to the type its action expects, so a value of the wrong type, or
        // a null, throws instead of being ignored.
        val it = value as MediaDevice
        fragment.cameraCaptureSource.setDevice(it)
      }
      1 ->  {
        val it = value as Boolean
        fragment.cameraPreviewComponent.wrappedView.getVideo().mirror = it
      }
      2 ->  {
        val it = value as Boolean
        fragment.routeVideoSinks(it)
      }
      else ->  {
        val it = value as Boolean
        fragment.mediaSetupComponent.enableMicMeter(it)
      }
    }
  }
}
