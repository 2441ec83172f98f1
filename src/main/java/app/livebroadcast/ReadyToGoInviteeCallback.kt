/*
 * Drives an invitee's join as a speaker through one callback class whose action picks the branch.
 * A join click stops the camera capture, may save the setup choices and apply voice focus and
 * blur, marks the button busy and calls joinAsSpeaker with two new instances for success and
 * failure. On success, the setup model's cameras, selection, mirroring, blur and voice focus are
 * copied into the broadcast before the meeting data is passed on and back navigation runs.
 */
package app.livebroadcast

import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.LegacyButtonModel

import java.io.Serializable

// action: 0 = join failed, 1 = joined, otherwise = join button clicked
public class ReadyToGoInviteeCallback(public val fragment: ReadyToGoInviteeFragment, public val button: LegacyButtonModel, public val action: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?) {
    when(action) {
      0 ->  {
        val commandError = value as CommandError
        // On failure the error goes to the fragment's mediaDevices handler and the button returns
        // to idle, and no navigation happens.
        fragment.mediaDevices.value.accept(commandError)
        button.markIdle()
      }
      1 ->  {
        val meetingData = value as ChimeMeetingData
        // The camera settings are read from the setup model when success arrives, so any change
        // made while the join was pending is the one carried over.
        fragment.broadcast.setAvailableCameras((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).availableCameras)
        fragment.broadcast.setSelectedCamera((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).selectedCamera)
        fragment.broadcast.setCameraMirrored((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isCameraMirrored())
        fragment.broadcast.setBackgroundBlurEnabled((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground())
        fragment.broadcast.setVoiceFocusEnabled((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation())
        // meetingData is passed on only after the broadcast holds the copied settings; then the
        // button is idled and handleBackPressed is called.
        fragment.cameraDevices.value.accept(meetingData)
        button.markIdle()
        FragmentNavigator.handleBackPressed()
      }
      else ->  {
        val it = value as LegacyButtonModel
        // Unlike the creator flow, the camera capture is stopped whether or not the flag is on.
        fragment.cameraCaptureSource.stop()
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
          SharedPrefUtil.putBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, fragment.cameraPreviewComponent.wrappedView.isCameraEnabled())
          SharedPrefUtil.putBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, fragment.mediaSetupComponent.isMicMeterActive())
          val selectedCamera = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).selectedCamera
          // Same storage rules as the creator flow: a back camera writes direction 1 and a front
          // camera writes 0, each with its own mirroring key, and with no camera selected neither
          // value is written.
          if (selectedCamera != null) {
            val cameraDirection = selectedCamera.type
            when(cameraDirection) {
              MediaDeviceType.VIDEO_BACK_CAMERA ->  {
                SharedPrefUtil.putInteger(SharedPrefsConfig.liveCameraDirectionKey, 1)
                SharedPrefUtil.putBoolean(SharedPrefsConfig.liveBackCameraMirroringEnabledKey, (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isCameraMirrored())
              }
              MediaDeviceType.VIDEO_FRONT_CAMERA ->  {
                SharedPrefUtil.putInteger(SharedPrefsConfig.liveCameraDirectionKey, 0)
                SharedPrefUtil.putBoolean(SharedPrefsConfig.liveFrontCameraMirroringEnabledKey, (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isCameraMirrored())
              }
              else ->  {}
            }
          }
          // Only voice focus and blur are applied and saved here; this join has no recording or
          // notification choices.
          fragment.broadcast.setVoiceFocusEnabled((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation())
          SharedPrefUtil.putBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation())
          fragment.broadcast.setBackgroundBlurEnabled((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground())
          SharedPrefUtil.putBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground())
        }
        // The action 1 and action 0 callbacks passed to joinAsSpeaker share this fragment and
        // button, and each one clears the busy state.
        button.markBusy()
        fragment.broadcast.joinAsSpeaker(fragment, ReadyToGoInviteeCallback(fragment, button, 1), ReadyToGoInviteeCallback(fragment, button, 0))
      }
    }
  }
}
