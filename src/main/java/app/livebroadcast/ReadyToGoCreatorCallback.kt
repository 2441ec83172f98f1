/*
 * Drives the creator's start flow for a live broadcast through one callback class whose action
 * picks the branch. A start click may save the setup choices, marks the button busy and calls
 * LiveSpace.createAndJoin with two new instances that share the same fragment and button, one for
 * success and one for failure. Each result branch returns the button to idle.
 */
package app.livebroadcast

import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel

import java.io.Serializable

// action: 0 = join failed, 1 = joined, otherwise = start button clicked
public class ReadyToGoCreatorCallback(public val fragment: ReadyToGoCreatorFragment, public val button: LegacyButtonModel, public val action: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?) {
    when(action) {
      // The failure and success branches both pass value to the fragment's matching handler and
      // then call markIdle, undoing the markBusy set on the start click.
      0 ->  {
        val commandError = value as CommandError
        fragment.errorHandler.value.accept(commandError)
        button.markIdle()
      }
      1 ->  {
        val meetingData = value as ChimeMeetingData
        fragment.successHandler.value.accept(meetingData)
        button.markIdle()
      }
      else ->  {
        val it = value as LegacyButtonModel
        // With the flag off, no setup choice is applied or saved and the camera capture is not
        // stopped; only the busy marking and the join happen.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
          fragment.cameraCaptureSource.stop()
          if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            // The saved flags record the preview state at click time, read from the preview view
            // cast to LiveSpeakerView and from the mic meter.
            SharedPrefUtil.putBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, (fragment.cameraPreviewComponent.wrappedView as LiveSpeakerView).isCameraEnabled())
            SharedPrefUtil.putBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, fragment.mediaSetupComponent.isMicMeterActive())
            val selectedCamera = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).selectedCamera
            // With no camera selected, neither the direction nor the mirroring is written, so any
            // values stored earlier stay.
            if (selectedCamera != null) {
              val cameraDirection = selectedCamera.type
              when(cameraDirection) {
                // Direction is stored as a number. A back camera writes 1 and saves its mirroring
                // under the back-camera key, while a front camera writes 0 and uses the front key,
                // so each camera keeps its own mirroring. Other device types write nothing.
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
            // Voice focus, blur, recording and member notification are each set on the broadcast
            // before createAndJoin receives it, and each value is also persisted under its own
            // key.
            fragment.liveBroadcast.setVoiceFocusEnabled((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation())
            SharedPrefUtil.putBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation())
            fragment.liveBroadcast.setBackgroundBlurEnabled((fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground())
            SharedPrefUtil.putBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground())
            fragment.liveBroadcast.setShouldRecord((fragment.recordLivestreamCheckboxComponent.model as CheckBoxModel).isChecked())
            SharedPrefUtil.putBoolean(SharedPrefsConfig.liveRecordLivestreamEnabledKey, (fragment.recordLivestreamCheckboxComponent.model as CheckBoxModel).isChecked())
            fragment.liveBroadcast.setShouldNotifyMembers((fragment.notifyMembersCheckboxComponent.model as CheckBoxModel).isChecked())
            SharedPrefUtil.putBoolean(SharedPrefsConfig.liveNotifyMembersEnabledKey, (fragment.notifyMembersCheckboxComponent.model as CheckBoxModel).isChecked())
          }
        }
        // The busy state is set before the join starts; the action 1 and action 0 callbacks
        // created on the next line each clear it.
        button.markBusy()
        LiveSpace.createAndJoin(fragment, fragment.liveBroadcast, ReadyToGoCreatorCallback(fragment, button, 1), ReadyToGoCreatorCallback(fragment, button, 0))
      }
    }
  }
}
