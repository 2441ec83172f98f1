/*
 * Turns UI events and network results from a live broadcast screen into actions on its fragment,
 * one consumer per action id. The constructor fixes the fragment and an integer id, and each call
 * to acceptThrows casts its argument to the type that id expects before acting. All handlers work
 * through the fragment and its live broadcast: they toggle UI panels, drive the camera and
 * microphone, show error dialogs and run the join flow. Join handlers create further instances of
 * this class for the request they start, so one callback's result leads to the next.
 */
package app.livebroadcast

import app.dispatch.ActionDispatcher
import android.content.pm.ActivityInfo
import android.hardware.camera2.CameraAccessException
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Event consumers for [LiveBroadcastFragment]; [actionId] selects which handler runs.
 */
class LiveBroadcastCallback(val fragment: LiveBroadcastFragment, val actionId: Int) : MNConsumer<Any?>, Serializable {
    /**
     * The id decides the argument type, so a mismatched pair of id and argument fails with
     * ClassCastException at the cast. Each branch binds the cast value to it even where it goes
     * unused, so the cast still checks the type. CameraAccessException can come from the
     * capture-source calls in the camera branches.
     */
    @Throws(CameraAccessException::class)
    override fun acceptThrows(obj: Any?) {
        val fragment = fragment
        // Ids 0 to 28 have their own branches, and any other id falls to the final branch, which
        // expects a CommandError.
        when (actionId) {
            // Opens the participants sheet for the broadcast the fragment currently holds.
            0 -> { val it = obj as LegacyButtonModel
                LiveSpaceParticipantsFragment.create(fragment.getLiveBroadcast()).show()
             }
            // Ids 1, 3 and 8 all toggle the chat panel, so button, container and split-container
            // events can share one handler.
            1 -> { val it = obj as ViewComponentModel
                fragment.toggleChatPanel()
             }
            // The torch state follows the boolean directly: true turns the flashlight on.
            2 -> { val it = obj as Boolean
                fragment.cameraCaptureSource.setTorchEnabled(it)
             }
            3 -> { val it = obj as ContainerModel
                fragment.toggleChatPanel()
             }
            // The error dialog is shown before the loading dialog closes, so the screen never sits
            // without a dialog between the two steps.
            4 -> { val it = obj as CommandError
                DialogUtil.showError(it, LiveBroadcastAction(fragment, 13))
                LoadingDialog.close()
             }
            5 -> { val it = obj as CommandError
 
                // A server message is shown as text in an info dialog. Without one, a generic
                // error dialog appears, and each dialog gets a different follow-up action.
                val message = it.message
                if (message != null) {
                    DialogUtil.showInfo(MNString.fromString(message)) { LiveBroadcastAction(fragment, 6).run() }
                } else {
                    DialogUtil.showError { LiveBroadcastAction(fragment, 7).run() }
                }
             }
            // Status checks go in order: 500 offers the unable-to-start dialog with two actions,
            // and 402 shows the host boost-limit dialog. For example, a 402 error never reaches
            // joinErrorHandler, while a 403 does.
            6 -> { val it = obj as CommandError
                if (it.isStatus(500)) {
                    DialogUtil.showUnableStartLivestream(LiveBroadcastAction(fragment, 9), LiveBroadcastAction(fragment, 10))
                } else if (it.isStatus(402)) {
                    DialogUtil.showBoostReachedLimitToHost(it, LiveBroadcastAction(fragment, 11), LiveBroadcastSecondaryAction(fragment, 0))
                } else {
                    fragment.joinErrorHandler.accept(it)
                }
             }
            7 -> { val it = obj as CommandError
 
                // A 424 means the stream has ended, and a 422 shows the member-join limit dialog
                // that dismisses the screen. Any other status goes to the shared join error
                // handler.
                if (it.isStatus(424)) {
                    fragment.showLivestreamEnded()
                } else if (it.isStatus(422)) {
                    DialogUtil.showBoostReachedLimitForMemberJoin(it, fragment.getDismissAction())
                } else {
                    fragment.joinErrorHandler.accept(it)
                }
             }
            8 -> { val it = obj as HorizontalSplitContainerModel
                fragment.toggleChatPanel()
             }
            9 -> { val it = obj as Boolean
 
                // Turning the camera on starts capture before local video, so frames are available
                // once the video source starts.
                if (it) {
                    fragment.cameraCaptureSource.start()
                    fragment.startLocalVideoSource()
                } else {
                    // When background blur is enabled, its sink is removed from the capture source
                    // before video and capture stop.
                    if (fragment.getLiveBroadcast().isBackgroundBlurEnabled) {
                        fragment.cameraCaptureSource.removeVideoSink(fragment.backgroundBlurVideoSink)
                    }
                    fragment.meetingSession?.audioVideo?.stopLocalVideo()
                    fragment.cameraCaptureSource.stop()
                }
 
                // Both buttons are refreshed on either path, because their state depends on
                // whether the camera is running.
                fragment.updateSwitchCameraButton()
                fragment.updateFlashButton()
             }
            10 -> { val it = obj as Boolean
                // This is skipped while there is no meeting session or audio/video facade, so the
                // toggle has no effect before the join.
                if (fragment.meetingSession?.audioVideo != null) {
                    // The toggle reports whether the mic is live, so the muted state is its inverse
                    fragment.setMicMuted(!it)
                }
             }
            11 -> { val it = obj as ButtonModel
 
                // Turn off the flashlight before switching the camera.
                fragment.cameraCaptureSource.setTorchEnabled(false)
                // The capture source and the meeting session each switch camera. The flash button
                // is refreshed afterwards, since the new camera may differ in torch support.
                fragment.cameraCaptureSource.switchCamera()
                fragment.meetingSession?.audioVideo?.switchCamera()
                fragment.updateFlashButton()
                // Save the selected camera so that it can be used the next time the broadcast is opened.
                fragment.getLiveBroadcast().selectedCamera = fragment.cameraCaptureSource.device
             }
            12 -> { val it = obj as ButtonModel
 
                // The creator always gets a dialog wired to the dismiss action. A speaker gets a
                // dialog only while the space is transmitting, and everyone else leaves at once.
                if (fragment.getLiveBroadcast().isCreator) {
                    val action = fragment.getDismissAction()
                    fragment.showDialog { ActionDispatcher(action, 22)(this) }
                } else if (fragment.getLiveBroadcast().isSpeaker && fragment.getLiveBroadcast().liveSpace.isTransmitting()) {
                    fragment.showDialog { ActionDispatcher(fragment, 21)(this) }
                } else {
                    fragment.getDismissAction().run()
                }
             }
            13 -> { val it = obj as Boolean
                if (fragment.meetingSession?.audioVideo != null) {
                    // The toggle reports whether the mic is live, so the muted state is its inverse
                    fragment.setMicMuted(!it)
                }
             }
            14 -> { val it = obj as ButtonModel
                LiveBroadcastSettingsFragment.create(fragment.getLiveBroadcast()).show()
             }
            15 -> { val it = obj as String
 
                // A speaker following an external URL must confirm leaving first. Deep links, and
                // all non-speakers, are handled at once.
                if (fragment.getLiveBroadcast().isSpeaker && !UrlUtil.isDeepLink(it)) {
                    DialogUtil.showLeaveLivestreamConfirm(LiveBroadcastValueAction(fragment, it, 1))
                } else {
                    UrlUtil.handleUrl(it)
                }
             }
            16 -> { val it = obj as LiveSpace
                // The cast to LiveSpaceImpl fails for any other LiveSpace implementation. The
                // viewer join then reports ChimeMeetingData to id 26 and a CommandError to id 27.
                fragment.getLiveBroadcast().liveSpace = it as LiveSpaceImpl
                fragment.getLiveBroadcast().joinAsViewer(fragment, LiveBroadcastCallback(fragment, 26), LiveBroadcastCallback(fragment, 27))
             }
            17 -> { val it = obj as ChimeMeetingData
                // The local tile is updated from the meeting data before the session is joined.
                fragment.speakerAdapter?.updateLocalSpeakerTile(it)
                fragment.joinLiveSession(it, isSpeaker = true)
             }
            18 -> { val it = obj as CommandError
                // Ids 18, 21 and 23 only close the loading dialog and show nothing about the
                // error.
                LoadingDialog.close()
             }
            // With the feature flag on, the camera starts and two runnables are posted to run
            // later on the fragment. With the flag off, the saved camera device is applied only if
            // one was selected.
            19 -> { val it = obj as ChimeMeetingData
                fragment.speakerAdapter?.updateLocalSpeakerTile(it)
                fragment.joinLiveSession(it, isSpeaker = false)
 
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    fragment.cameraCaptureSource.start()
                    fragment.post(LiveBroadcastRunnable(fragment, 0))
                    // The camera picked on the get-ready screen, stored as its direction.
                    fragment.post(SwitchRunnable(fragment, 0))
                } else {
                    fragment.getLiveBroadcast().selectedCamera?.let { fragment.cameraCaptureSource.device = it }
                }
 
                // While the space is not yet transmitting, a loading informer is added and
                // rendered; the lazy property creates it on first use.
                if (!fragment.getLiveBroadcast().liveSpace.isTransmitting()) {
                    val loadingComponent = fragment.loadingComponentLazy.value
                    fragment.addInformerComponent(loadingComponent)
                    loadingComponent.renderAndPopulate()
                }
             }
            20 -> { val it = obj as LiveSpace
                // Same as id 16, but the attendee join reports to ids 24 and 25.
                fragment.getLiveBroadcast().liveSpace = it as LiveSpaceImpl
                fragment.getLiveBroadcast().joinAsAttendee(fragment, LiveBroadcastCallback(fragment, 24), LiveBroadcastCallback(fragment, 25))
             }
            21 -> { val it = obj as CommandError
                LoadingDialog.close()
             }
            22 -> { val it = obj as ChimeMeetingData
                fragment.speakerAdapter?.updateLocalSpeakerTile(it)
                fragment.joinLiveSession(it, isSpeaker = false)
 
                if (!fragment.getLiveBroadcast().liveSpace.isTransmitting()) {
                    val loadingComponent = fragment.loadingComponentLazy.value
                    fragment.addInformerComponent(loadingComponent)
                    loadingComponent.renderAndPopulate()
                }
             }
            23 -> { val it = obj as CommandError
                LoadingDialog.close()
             }
            24 -> { val it = obj as ChimeMeetingData
                // The role is derived from the returned data: isSpeaker true gives SPEAKER,
                // otherwise VIEWER.
                fragment.getLiveBroadcast().chimeMeetingData = it
                fragment.getLiveBroadcast().role = if (it.isSpeaker) LiveBroadcastRole.SPEAKER else LiveBroadcastRole.VIEWER
 
                if (fragment.getLiveBroadcast().isSpeaker) {
                    // Speakers continue only after the permission request, which is handed a value
                    // action carrying this meeting data.
                    fragment.requestPermissionsThen(LiveBroadcastValueAction(fragment, it, 2))
                } else {
                    // Non-speakers get the orientation lock released and a speaker grid without
                    // video before the session is joined.
                    fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    fragment.setupSpeakerGrid(shouldJoinVideo = false)
                    fragment.joinLiveSession(it, isSpeaker = true)
                }
             }
            25 -> { val it = obj as CommandError
                // The leave error handler runs before the loading dialog closes; id 27 does the
                // same.
                fragment.leaveErrorHandler.accept(it)
                LoadingDialog.close()
             }
            26 -> { val it = obj as ChimeMeetingData
                // This viewer-join result builds the grid without video, then joins the session.
                fragment.setupSpeakerGrid(shouldJoinVideo = false)
                fragment.joinLiveSession(it, isSpeaker = true)
             }
            27 -> { val it = obj as CommandError
                fragment.leaveErrorHandler.accept(it)
                LoadingDialog.close()
             }
            28 -> { val it = obj as ChimeMeetingData
                // The saved camera is set on the capture source before start, so capture opens on
                // the chosen device.
                LoadingDialog.showDark()
                fragment.getLiveBroadcast().addOnPropertyChangedCallback(fragment.broadcastObserver)
                fragment.cameraCaptureSource.device = fragment.getLiveBroadcast().selectedCamera
                fragment.cameraCaptureSource.start()
 
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    // Restore the preview toggles from the saved preferences.
                    fragment.cameraToggle.model.setEnabled(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true))
                    fragment.micToggle.model.setEnabled(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
                }
 
                fragment.onSetupTitle()
 
                // isSwitchingToViewer is set before stopMeetingSession runs, so it is already true
                // during the stop. isTransitioning is cleared only after the stop call returns.
                fragment.isSwitchingToViewer = true
                fragment.stopMeetingSession(true)
                fragment.isTransitioning = false
             }
            else -> { val it = obj as CommandError
                // The orientation lock is released before the shared join error handler runs, and
                // the transition flag is then cleared.
                fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                fragment.joinErrorHandler.accept(it)
                fragment.isTransitioning = false
             }
        }
    }
}
