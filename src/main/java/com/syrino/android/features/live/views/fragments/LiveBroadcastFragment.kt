/*
 * Runs the live broadcast screen: a chat conversation from the conversation detail base, laid over
 * a grid of speaker video tiles fed by an Amazon Chime SDK meeting session. onSetupComponents
 * picks a path by role. Creators and speakers go through the permission screen and the ready-to-go
 * dialog. Viewers fetch the live space and reach joinLiveSession, which starts the notification
 * service, builds the speaker grid and starts the meeting session. The SDK then calls the observer
 * methods here, which update the grid, the informer toast and the connection flags. The error
 * handlers and stop callbacks lead into showLivestreamEnded, guarded by isLeaving, and onDestroy
 * releases the session, camera and blur processor.
 */
package com.syrino.android.features.live.views.fragments

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.SignalUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.VolumeUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.AudioDeviceCapabilities
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.AudioMode
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.AudioStreamType
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerdetector.ActiveSpeakerObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerpolicy.DefaultActiveSpeakerPolicy
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.RemoteVideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.DeviceChangeObserver
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import app.livebroadcast.BroadcastFragmentConsumer
import app.livebroadcast.LiveBroadcastSupplier
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.component.button.toggle.ToggleableButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.components.PermissionsRequestCompositeModel
import com.syrino.android.features.live.components.button.style.DefaultLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.DisabledLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.ExitLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.ExitSpeakingButtonStyle
import com.syrino.android.features.live.components.button.style.LeaveLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.LiveRecordingButtonStyle
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.services.LiveNotificationService
import com.syrino.android.features.live.views.adapters.LiveSpeakerAdapter
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import com.xodee.client.audio.audioclient.AudioClientException
import com.xodee.client.video.VideoClientException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The fragment implements all five Chime observer interfaces itself, so one object is registered
 * in startMeetingSession and removed again in stopMeetingSession. The header, body and footer are
 * component containers that the setup overrides fill and rebuild; the header is rebuilt from
 * scratch each time onSetupTitle runs.
 */
@LocalContrastMode(AppContrastMode.DARK)
class LiveBroadcastFragment
    : LegacyBaseConversationDetailFragment()
    , VideoTileObserver, AudioVideoObserver, DeviceChangeObserver, RealtimeObserver, ActiveSpeakerObserver {

    // The arguments are read lazily (LiveBroadcastSupplier 1 and 3): without them, an empty
    // broadcast and NavigationAction 13.
    @get:JvmName("liveBroadcastValue") val liveBroadcast by lazy { LiveBroadcastSupplier(this, 1)() as LiveBroadcast }
    // Explicit getter beside the renamed property accessor. Java callers get a getLiveBroadcast
    // method, and the first call forces the lazy argument read.
    fun getLiveBroadcast(): LiveBroadcast = liveBroadcast
    // Run wherever the screen is meant to close: the permission screen's dismiss, the ready-to-go
    // dialog, both ended dialogs in showLivestreamEnded, and onExit for anyone who is not the
    // creator.
    @get:JvmName("dismissActionValue") private val dismissAction by lazy { LiveBroadcastSupplier(this, 3)() as MNAction }
    fun getDismissAction(): MNAction = dismissAction
    var isTransitioning = false
    var meetingSession: DefaultMeetingSession? = null
    // Set on the first joinLiveSession call whatever the role. Later joins then skip starting the
    // notification service again, and onDestroy leaves as a viewer when the user is not a speaker.
    var joinedAsViewer = false
    // Stays false until the speaker grid and meeting session start without throwing. Until then
    // toggleChatPanel returns at once and shouldUpdateResume reports false.
    var chatToggleAllowed = false
    // Set when a speaker's audio or video session starts, and cleared on a poor network or an
    // ended call. When it is false for a speaker, showLivestreamEnded offers a reconnect instead
    // of the plain ended notice.
    private var speakerConnected = false
    // Makes showLivestreamEnded run once. It also tells onDestroy that the notification service
    // was already unbound and stopped.
    private var isLeaving = false
    // While true, the audio and video stop callbacks wait for each other and then rejoin as a
    // viewer, instead of ending the livestream.
    var isSwitchingToViewer = false
    // Record which of the two stop callbacks has arrived during a speaker-to-viewer switch.
    // moveToViewersAfterLeavingAsSpeaker resets both.
    private var audioStopped = false
    private var videoStopped = false
    // Tracks the binding so unbindService is only called while bound. Android throws
    // IllegalArgumentException when an unbound connection is unbound.
    private var serviceBound = false
    // Built by setupSpeakerGrid and null before it. Every tile, mute and speaking update that
    // arrives earlier is dropped by the ?. calls.
    var speakerAdapter: LiveSpeakerAdapter? = null

    // Held weakly, so a dismissed dialog is not kept alive by the fragment. Once it is collected,
    // get() returns null and the dismiss is skipped.
    private var dialogRef: WeakReference<SmallDialog>? = null
    private var inviteFlowLocked = false // prevents concurrent invite flow calls
    // The footer's unread-chat view, kept so updateUnreadBadge can change its count. It stays null
    // until onSetupFooter runs.
    private var unreadBadge: ViewComponent<*>? = null
    // The user's chosen chat state. Landscape and picture-in-picture hide the chat list without
    // changing this value, so rotating back or leaving picture-in-picture restores the choice.
    private var chatVisible = true

    // Keeps at most one SmallDialog from this screen open by dismissing the previous one first. It
    // also clears inviteFlowLocked, so any later dialog (demotion, invite removal) reopens the
    // invite flow. showSpeakerInviteReceivedDialog sets the lock again right after calling this.
    fun showDialog(block: SmallDialogBuilder.() -> Unit) {
        dialogRef?.get()?.dismiss()
        inviteFlowLocked = false
        val dialog = SmallDialog()
        dialogRef = WeakReference(dialog)
        SmallDialogBuilder(dialog).apply(block).show()
    }

    // SDK logging is off; the same logger goes to the capture source, blur processor, meeting
    // session and speaker adapter.
    private val logger: ConsoleLogger = ConsoleLogger(LogLevel.OFF)
    // One EGL factory is shared by the capture source, blur processor, meeting session and speaker
    // adapter, so their frames all come from the same factory.
    private val eglCoreFactory = DefaultEglCoreFactory()
    // Created with the fragment but only started in onCameraToggled. onDestroy stops it on the
    // speaker path and always releases it.
    val cameraCaptureSource =
        DefaultCameraCaptureSource(MBApplication.context, logger, DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory))
    // Exposes the private blur processor; startLocalVideoSource attaches it to the camera when the
    // broadcast has blur enabled.
    val backgroundBlurVideoSink get() = backgroundBlurProcessor
    // The blur strength comes from BLUR_EFFECT_FACTOR. The processor is released in onDestroy
    // after the camera.
    private val backgroundBlurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(BLUR_EFFECT_FACTOR)
    )

    // Only records the binding state; the service binder itself is not used here.
    private val liveServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBound = false
        }
    }

    // Rebuilds the header on the UI thread whenever the broadcast reports a property change,
    // skipped once the view is gone. It is removed in becomeViewer and in onDestroy for speakers.
    val broadcastObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread { if (isViewAvailable) onSetupTitle() }
        }
    }

    // Added to the live space in joinLiveSession. It keeps the footer's participant count current
    // and is removed in onDestroy.
    private val spaceObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread { updateParticipantCount() }
        }
    }

    // Also closes the loading dialog, because onSetupComponents shows it just before the live
    // space fetch that this handler answers.
    private val liveSpaceErrorHandler = MNConsumer<Throwable> {
        LoadingDialog.close()
        showLivestreamEnded()
    }
    // Any failed join, ready-to-go step or leave request ends the screen through
    // showLivestreamEnded.
    val joinErrorHandler = MNConsumer<Throwable> { showLivestreamEnded() }
    private val readyToGoErrorHandler = MNConsumer<Throwable> { showLivestreamEnded() }
    val leaveErrorHandler = MNConsumer<Throwable> { showLivestreamEnded() }

    // Clicking anywhere on the header toggles the chat panel; the column width is a fixed value.
    private val headerContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply {
        setColumnWidth(311)
        setOnClickHandler { toggleChatPanel() }
    })

    // Drives the local camera. Its state also decides whether the switch-camera and flash buttons
    // are enabled.
    val cameraToggle = ToggleableButtonComponent(ToggleableButtonModel().apply {
        setComponentStyle(DefaultLivestreamButtonStyle())
        setToggleOffResId(R.drawable.camera_off_24)
        setToggleOnResId(R.drawable.camera_on_24)
        setWrapContentWidth()
        setOnToggleHandler { onCameraToggled() }
    }).apply {
        withHorizontalPaddingRes(R.dimen.pixel_6dp)
    }
    // Used only when the speaker configuration revamp flag is on. With the flag off, onSetupTitle
    // builds a separate legacy microphone toggle instead.
    val micToggle = ToggleableButtonComponent(ToggleableButtonModel().apply {
        setComponentStyle(DefaultLivestreamButtonStyle())
        setToggleOffResId(R.drawable.microphone_off_24)
        setToggleOnResId(R.drawable.microphone_on_24)
        setWrapContentWidth()
        setOnToggleHandler { onMicToggled() }
    }).apply {
        withHorizontalPaddingRes(R.dimen.pixel_6dp)
    }
    // Disabled while the camera is off; see updateSwitchCameraButton.
    val switchCameraButton = ButtonComponent(ButtonModel().apply {
        setIconResId(R.drawable.repeat_24)
        setWrapContentWidth()
        setOnClickHandler { switchCamera() }
    }).apply {
        withTopMarginRes(R.dimen.pixel_8dp)
        withHorizontalPaddingRes(R.dimen.pixel_6dp)
    }
    // No style is set here: updateFlashButton picks the enabled or disabled style before
    // onSetupTitle first renders it.
    private val flashToggle = ToggleableButtonComponent(ToggleableButtonModel().apply {
        setToggleOffResId(R.drawable.camera_flash_off_24)
        setToggleOnResId(R.drawable.camera_flash_24)
        setToggleDisabledResId(R.drawable.camera_flash_24)
        setWrapContentWidth()
        setOnToggleHandler { toggleFlash() }
    }).apply {
        withTopMarginRes(R.dimen.pixel_8dp)
        withHorizontalPaddingRes(R.dimen.pixel_6dp)
    }
    // Holds the composer spacer and the chat list in front, with the speaker grid as its
    // background. requestPermissionsThen replaces its children with the permission screen.
    private val bodyContainer = ContainerComponent(ContainerModel().apply {
        setMatchParentHeight(true)
    })
    // A spacer above the chat list, a third of the screen high while chat shows and full height
    // while it is hidden. Tapping it toggles the chat.
    private val composerContainer = ContainerComponent(ContainerModel().apply {
        setOnClickHandler { toggleChatPanel() }
    })
    // The loading informer's messages; once the host transmits it ends the going-live step (LiveBroadcastSupplier 2).
    val loadingComponentLazy = lazy { LiveBroadcastSupplier(this, 2)() as LiveBroadcastLoadingComponent }
    private val loadingComponent by loadingComponentLazy
    // Starts gone and is only shown by showSpeakerLostToast. Session starts and recovered
    // connections hide it again.
    private val informerToast = ToastComponent(ToastModel())
    private val footerContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val participantButton = LegacyButtonComponent(LegacyButtonModel())
    private val speakerRecycler = RecyclerComponent(RecyclerModel())

    // The Chime active speaker observer gets onActiveSpeakerScoreChanged at this period, once a
    // second.
    override val scoreCallbackIntervalMs: Int = 1000

    // The header is built in onSetupTitle instead, which also runs again from broadcastObserver.
    override fun onSetupHeader() { /* handled in onSetupTitle */ }
    override fun onSetupConversationModel() {}

    @ColorInt
    override fun getBackgroundColor() = resolveColor(R.color.black_alpha0)
    // Messages are marked read only in setChatVisible, when the chat panel is shown.
    override fun shouldMarkMessagesRead() = false
    override fun shouldHeaderOverlayBody() = true

    // Follows chatToggleAllowed, which only turns true after a successful join.
    override fun shouldUpdateResume() = chatToggleAllowed

    // Chooses the start path by role. A creator or speaker must grant camera and microphone and
    // confirm the ready-to-go dialog. Anyone else joins only while the space is transmitting,
    // otherwise they get the ended notice.
    override fun onSetupComponents() {
        backgroundColorRes = ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
        addBodyComponent(bodyContainer)

        if (!liveBroadcast.isCreator && !liveBroadcast.isSpeaker) {
            if (liveBroadcast.liveSpace.isTransmitting()) {
                // A user who is already a viewer joins straight away with true. Anyone else first
                // registers as a viewer and then joins with false. That flag only reaches
                // setupSpeakerGrid as shouldJoinVideo; the audio setup in startMeetingSession
                // follows liveBroadcast.isSpeaker.
                if (liveBroadcast.isViewer) {
                    LoadingDialog.showDark()
                    LiveSpace.getOrFetch(
                        this,
                        liveBroadcast.liveSpace.id,
                        { liveBroadcast.chimeMeetingData?.let { data -> joinLiveSession(data, true) } },
                        liveSpaceErrorHandler,
                    )
                } else {
                    // The loading dialog closes in onVideoSessionStarted or in
                    // liveSpaceErrorHandler.
                    LoadingDialog.showDark()
                    LiveSpace.getOrFetch(
                        this,
                        liveBroadcast.liveSpace.id,
                        {
                            liveBroadcast.joinAsViewer(
                                this,
                                { liveBroadcast.chimeMeetingData?.let { data -> joinLiveSession(data, false) } },
                                joinErrorHandler
                            )
                        },
                        liveSpaceErrorHandler,
                    )
                }
            } else {
                showLivestreamEnded()
            }
        } else {
            // If permissions are missing, the ready-to-go dialog waits until the permission screen
            // reports that all are granted.
            requestPermissionsThen { showReadyToGoDialog() }
        }
    }

    // Rebuilds the whole header on each call: exit button on the left, a recording badge in the
    // centre, speaker controls on the right. Because it starts with clearHeaderComponent, calling
    // it again after a role change leaves no stale buttons.
    override fun onSetupTitle() {
        clearHeaderComponent()

        headerContainer.apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withTopMarginRes(R.dimen.pixel_24dp)

            addHeaderComponent(this)
            renderAndPopulate()

            val rightContainer = ContainerComponent(ContainerModel())

            setRightComponent(rightContainer)
            rightContainer.renderAndPopulate()

            // The recording badge only shows while the space is both recording and transmitting.
            if (liveBroadcast.liveSpace.isRecording() && liveBroadcast.liveSpace.isTransmitting()) {
                val recordingModel = ButtonModel().apply {
                    setComponentStyle(LiveRecordingButtonStyle())
                    setIconResId(R.drawable.live_indicator_dot)
                    setButtonText(MNString.fromStringRes(R.string.rec))
                    setWrapContentWidth()
                }
                val recordingBadge = ButtonComponent(recordingModel)
                recordingBadge.withLeftMarginRes(R.dimen.pixel_20dp)

                setCenterComponent(recordingBadge)
                recordingBadge.renderAndPopulate()
            }

            // Exit button by role: while transmitting, the creator gets the end-livestream style
            // and text and a speaker gets the speaking style with a close icon. Before
            // transmitting, both get a plain close icon. Everyone else gets a leave button with a
            // back arrow.
            val exitModel = ButtonModel().apply {
                when {
                    liveBroadcast.isSpeaker || liveBroadcast.isCreator -> {
                        if (liveBroadcast.liveSpace.isTransmitting()) {
                            val isCreator = liveBroadcast.isCreator
                            setComponentStyle(if (isCreator) ExitLivestreamButtonStyle() else ExitSpeakingButtonStyle())
                            setButtonText(MNString.fromStringRes(if (isCreator) R.string.end_livestream else R.string.speaking))
                            if (!isCreator) setIconResId(R.drawable.close_24)
                        } else {
                            setComponentStyle(DefaultLivestreamButtonStyle())
                            setIconResId(R.drawable.close_24)
                        }
                    }
                    else -> {
                        setComponentStyle(LeaveLivestreamButtonStyle())
                        setButtonText(MNString.fromStringRes(R.string.leave))
                        setIconResId(R.drawable.arrow_back_24)
                    }
                }
                setWrapContentWidth()
                setOnClickHandler(app.livebroadcast.LiveBroadcastCallback(this@LiveBroadcastFragment, 12))
            }
            val exitButton = ButtonComponent(exitModel)
            // This reduces to creator and transmitting. Example: a transmitting creator gets 16dp
            // padding for the wider end-livestream button, while a speaker or a not-yet-live
            // creator gets 6dp.
            val endLiveAsSpeaker = (liveBroadcast.isSpeaker || liveBroadcast.isCreator) && liveBroadcast.liveSpace.isTransmitting() && liveBroadcast.isCreator
            exitButton.withHorizontalPaddingRes(if (endLiveAsSpeaker) R.dimen.pixel_16dp else R.dimen.pixel_6dp)

            setLeftComponent(exitButton)
            exitButton.renderAndPopulate()

            // The right-hand controls exist only for speakers and creators while transmitting, in
            // the order camera, microphone, switch camera, flash, menu.
            if ((liveBroadcast.isSpeaker || liveBroadcast.isCreator) && liveBroadcast.liveSpace.isTransmitting()) {
                rightContainer.addChild(cameraToggle)
                cameraToggle.renderAndPopulate()

                // With the flag, the shared micToggle keeps its state across header rebuilds.
                // Without it, a new legacy toggle is built on each rebuild from micMuted.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    micToggle.withTopMarginRes(R.dimen.pixel_8dp)
                    micToggle.withHorizontalPaddingRes(R.dimen.pixel_6dp)
                    rightContainer.addChild(micToggle)
                    micToggle.renderAndPopulate()
                } else {
                    val microphoneModel = ToggleableButtonModel()
                    microphoneModel.setComponentStyle(DefaultLivestreamButtonStyle())
                    microphoneModel.isToggleOn = !micMuted
                    microphoneModel.setToggleOffResId(R.drawable.microphone_off_24)
                    microphoneModel.setToggleOnResId(R.drawable.microphone_on_24)
                    microphoneModel.setWrapContentWidth()
                    // The legacy toggle shows the microphone as last set (a rebuilt header keeps
                    // it): off, muted, until the speaker turns it on.
                    microphoneModel.setOnToggleHandler { setMicMuted(!microphoneModel.isToggleOn) }
                    val microphoneToggle = ToggleableButtonComponent(microphoneModel)
                    microphoneToggle.withTopMarginRes(R.dimen.pixel_8dp)
                    microphoneToggle.withHorizontalPaddingRes(R.dimen.pixel_6dp)
                    rightContainer.addChild(microphoneToggle)
                    microphoneToggle.renderAndPopulate()
                }

                // The button state is refreshed before adding, so it renders enabled or disabled
                // to match the camera toggle.
                updateSwitchCameraButton()
                rightContainer.addChild(switchCameraButton)
                switchCameraButton.renderAndPopulate()

                updateFlashButton()
                rightContainer.addChild(flashToggle)
                flashToggle.renderAndPopulate()

                // The more button opens the view options for this broadcast.
                val viewMenuModel = ButtonModel().apply {
                    setComponentStyle(DefaultLivestreamButtonStyle())
                    setIconResId(R.drawable.more_24)
                    setWrapContentWidth()
                    setOnClickHandler { DialogUtil.showViewOptions(liveBroadcast) }
                }
                val viewMenu = ButtonComponent(viewMenuModel)
                viewMenu.withTopMarginRes(R.dimen.pixel_8dp)
                viewMenu.withHorizontalPaddingRes(R.dimen.pixel_6dp)
                rightContainer.addChild(viewMenu)
                viewMenu.renderAndPopulate()
            }
        }
    }

    // Ignored until a join succeeds. Example: in landscape the flag still flips and the header
    // follows it, but the chat list stays hidden until a portrait rotation applies the stored
    // state.
    fun toggleChatPanel() {
        if (!chatToggleAllowed) return
        chatVisible = !chatVisible
        if (getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) setChatVisible(chatVisible)
        headerContainer.model.toggleVisible(chatVisible)
    }

    // Recomputes the flash button from the camera and torch state; called after camera toggles,
    // camera switches and torch changes.
    fun updateFlashButton() {
        val cameraOn = cameraToggle.model.isToggleOn
        // Example: camera on, a flash present and the back camera gives enabled; the front camera
        // gives disabled. A null device counts as not front.
        val flashEnabled = cameraOn && AppUtil.hasFlashCameraAvailable() && cameraCaptureSource.device?.type != MediaDeviceType.VIDEO_FRONT_CAMERA
        flashToggle.model.apply {
            setComponentStyle(if (flashEnabled) DefaultLivestreamButtonStyle() else DisabledLivestreamButtonStyle())
            // Shows the torch's actual state rather than the last tap.
            isToggleOn = cameraCaptureSource.torchEnabled
            markEnabled(flashEnabled)
            markDirty()
        }
    }

    // The switch-camera button works only while the camera toggle is on.
    fun updateSwitchCameraButton() {
        val cameraOn = cameraToggle.model.isToggleOn
        switchCameraButton.model.apply {
            setComponentStyle(if (cameraOn) DefaultLivestreamButtonStyle() else DisabledLivestreamButtonStyle())
            markEnabled(cameraOn)
            markDirty()
        }
    }

    // Reads the live space's abbreviated count; called from spaceObserver and refreshComponents.
    private fun updateParticipantCount() {
        participantButton.model.setTitle(liveBroadcast.liveSpace.abbreviatedCount)
        participantButton.model.markDirty()
    }

    // Sets the badge number, then shows the footer badge only when chat is hidden and something is
    // unread. Example: chat hidden with 3 unread shows it; chat visible, or 0 unread, hides it.
    fun updateUnreadBadge(count: Int) {
        unreadBadge?.let {
            (it.wrappedView as IconWithTextView).setCount(count)
            it.model.markDirty()
        }
        footerContainer.rightComponent?.model?.toggleVisible(!chatVisible && count > 0)
    }

    // Lays out the body: the composer spacer first, then the chat list, then an informer toast
    // hidden until needed.
    override fun onSetupBody() {
        // The base adapter is set up first, because the chat list below binds to it and to its
        // conversation.
        super.onSetupAdapter()
        composerContainer.apply {
            setAsFullWidth()
            // Example: on a 2400px-high screen the spacer is 800px, leaving the lower part for the
            // chat list.
            model.setFixedHeight(Config.getScreenHeightDeprecated() / 3)
        }

        bodyContainer.addChild(composerContainer)

        val manager = LinearLayoutManager(context)
        // Stacking from the end keeps the newest messages at the bottom of the list.
        manager.setStackFromEnd(true)
        setLayoutManager(manager)

        recycler.apply {
            model.apply {
                setAdapter(this@LiveBroadcastFragment.adapter)
                setBackgroundResourceId(R.drawable.live_chat_brackground)
                setMatchParentHeight()
                alignEmptyStateComponentToParentTop()
                setSwipeToRefreshEnabled(false)
                setLayoutManager(this@LiveBroadcastFragment.layoutManager)
                setItemDecorator(ChatDecoration(this@LiveBroadcastFragment.adapter, conversation))
                setFadingEdgeStyle(1)
                setBottomEdgeEnabled(false)
                setFadingEdgeLength(R.dimen.pixel_60dp)
                setOverScrollMode(View.OVER_SCROLL_NEVER)
                setEnableNestedScrolling(true)
                val emptyModel = EmptyModel()
                emptyModel.setOnClickHandler(BroadcastFragmentConsumer(this@LiveBroadcastFragment, 0))
                setEmptyStateComponent(EmptyComponent(emptyModel))
                setOnClickHandler(BroadcastFragmentConsumer(this@LiveBroadcastFragment, 1))
            }
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            bodyContainer.addChild(this)
        }

        informerToast.apply {
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withVerticalPaddingRes(R.dimen.pixel_20dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_16dp)
        }
        withInformerHorizontalAlignment(1)
        addInformerComponent(informerToast)
        // Hidden at start; showSpeakerLostToast is the only place that shows it.
        informerToast.model.toggleGone(true)
    }

    // Runs again from onSetupFooter, so these settings are reapplied whenever the footer is built.
    override fun onSetupComposerBar() {
        super.onSetupComposerBar()

        composer.model.apply {
            // Attachments are always off in live chat; at-mentions follow their feature flag.
            setSupportAtMentions(Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.AT_MENTIONS_IN_LIVE_CHAT))
            setSupportAttachments(false)
            // Tapping the input reopens a hidden chat, except in picture-in-picture.
            setOnInputFieldTouch { if (!isInPictureInPictureMode() && !chatVisible) toggleChatPanel() }
            setHintTextRes(R.string.add_comment)
            // The room's stage is dark: the comment and Send show light on it.
            contrastStyle = ContrastStyle.DARK
        }

        // Landscape hides the chat list without changing chatVisible.
        setChatVisible(chatVisible && getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE)
    }

    // Footer layout: participant count on the left, the composer in the centre, and the unread
    // badge on the right.
    override fun onSetupFooter() {
        footerContainer.apply {
            model.apply {
                setBackgroundColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder))
                setColumnWidth(311)
                // The footer is gone in landscape; onConfigurationChanged switches it on rotation.
                toggleGone(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
            }
            setVerticalAlignment(1)
            addFooterComponent(this)

            participantButton.apply {
                model.apply {
                    setIconSize(16)
                    setIconRes(R.drawable.participants_icon_16)
                    setTitle(liveBroadcast.liveSpace.abbreviatedCount)
                    setOnClickHandler { onViewParticipantsClicked() }
                }
                setStyle(ButtonStyle.PARTICIPANT_BUTTON)
                withLeftPaddingRes(R.dimen.pixel_8dp)
                withRightPaddingRes(R.dimen.pixel_8dp)
                withLeftMarginRes(R.dimen.pixel_8dp)
            }
            setLeftComponent(participantButton)

            val iconWithTextView = IconWithTextView(viewContext)
            val badge = ViewComponent(iconWithTextView).apply {
                model.setOnClickHandler { toggleChatPanel() }
                wrappedView.apply {
                    // Seeds the badge with the unread count known when the footer is built; later
                    // counts come through updateUnreadBadge.
                    setCount(conversation.unreadCount)
                    setIcon(R.drawable.unread_chat_16)
                    setIconColor(MNColor.white)
                    setIconSize(16)
                    setTextPosition(1)
                    setTextStyle(R.style.TextStyle3_Medium)
                    setOverrideTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                }
                setHorizontalAlignment(2)
                withLeftPaddingRes(R.dimen.pixel_8dp)
                withRightPaddingRes(R.dimen.pixel_8dp)
                withRightMarginRes(R.dimen.pixel_8dp)
            }
            setRightComponent(badge)
            unreadBadge = badge

            // The composer is set up before it is placed in the footer's centre slot.
            onSetupComposerBar()
            setCenterComponent(composer)
        }
    }

    // Runs the action at once when both camera and microphone are already granted. Otherwise the
    // body shows a permission screen that runs the action on grant and closes the broadcast on
    // dismiss.
    fun requestPermissionsThen(action: MNAction) {
        val requiredPermissions = arrayOf(DevicePermissionHandler.Permission.CAMERA, DevicePermissionHandler.Permission.RECORD_AUDIO)
        // Both permissions are needed; missing either one shows the screen.
        if (!DevicePermissionHandler.hasPermissions(*requiredPermissions)) {
            val permissionModel = PermissionsRequestCompositeModel()
            permissionModel.setPermissionList(
                linkedMapOf(
                    DevicePermissionHandler.Permission.CAMERA to (R.string.permission_camera_title to R.string.permission_camera_description),
                    DevicePermissionHandler.Permission.RECORD_AUDIO to (R.string.permission_rec_audio_title to R.string.permission_rec_audio_description)
                )
            )
            permissionModel.setOnDismiss(dismissAction)
            permissionModel.setOnPermissionsGranted { action.run() }
            val permissionRequestComposite = PermissionsRequestComposite(permissionModel)

            // The permission screen replaces everything in the body until the action runs.
            bodyContainer.apply {
                clearChildren()
                addChild(permissionRequestComposite)
            }
        } else {
            action.run()
        }
    }

    override fun onHandleUserProfileClick(id: Long) {}

    // Every link in chat goes to onLinkClicked.
    override fun onSetupLinkClickHandler(): MNConsumer<String> { return MNConsumer { url -> onLinkClicked(url) } }

    @Throws(
        PackageManager.NameNotFoundException::class,
        AudioClientException::class,
        VideoClientException::class,
        MalformedURLException::class
    )
    // Creates a new Chime session each call, including the viewer restart after a speaker leaves.
    // Any SDK or configuration exception reaches the caller; both callers catch it and end the
    // livestream.
    private fun startMeetingSession(meetingData: ChimeMeetingData) {
        val meetingResponse = meetingData.meetingResponse
        val attendeeResponse = meetingData.attendeeResponse
        val configuration = MeetingSessionConfiguration(meetingResponse, attendeeResponse)
        val meetingSession = DefaultMeetingSession(configuration, logger, requireContext(), eglCoreFactory)

        // The adapter gets the new session before any tile callback can arrive.
        speakerAdapter?.updateMeetingSession(meetingSession)
        // The observers are added before start so that early session and tile callbacks reach this
        // fragment.
        meetingSession.audioVideo.apply {
            addVideoTileObserver(this@LiveBroadcastFragment)
            addAudioVideoObserver(this@LiveBroadcastFragment)
            addDeviceChangeObserver(this@LiveBroadcastFragment)
            addRealtimeObserver(this@LiveBroadcastFragment)
            addActiveSpeakerObserver(DefaultActiveSpeakerPolicy(0.4), this@LiveBroadcastFragment)
            // Speakers get stereo 48kHz input and output. Everyone else is output only, so a
            // viewer sends no audio.
            val audioMode = if (liveBroadcast.isSpeaker) {
                AudioVideoConfiguration(
                    audioMode = AudioMode.Stereo48K,
                    audioDeviceCapabilities = AudioDeviceCapabilities.InputAndOutput,
                    audioStreamType = AudioStreamType.Music
                )
            } else {
                AudioVideoConfiguration(audioDeviceCapabilities = AudioDeviceCapabilities.OutputOnly, audioStreamType = AudioStreamType.Music)
            }
            start(audioMode)
            startRemoteVideo()
        }

        // The field is assigned only after start returns. If the SDK throws, the field keeps its
        // previous value.
        this.meetingSession = meetingSession
    }

    // Does nothing without a session. The camera must already be started (see onCameraToggled) for
    // frames to flow.
    fun startLocalVideoSource() {
        meetingSession?.audioVideo?.let { audioVideo ->
            val videoSource: VideoSource = if (liveBroadcast.isBackgroundBlurEnabled) {
                // With blur, the camera feeds the processor and the processor's output is what is
                // sent; without blur, camera frames are sent as they are.
                cameraCaptureSource.addVideoSink(backgroundBlurProcessor)
                backgroundBlurProcessor
            } else {
                cameraCaptureSource
            }
            audioVideo.startLocalVideo(videoSource)
        }
    }

    // With the revamp flag, a speaker sends video, the mute follows micToggle and the camera
    // mirroring comes from preferences; viewers are muted. Without the flag, a speaker sends video
    // and everyone starts muted, to be unmuted through the legacy toggle.
    override fun onAudioSessionStarted(reconnecting: Boolean) {
        val liveEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)
        if (liveEnabled) {
            if (liveBroadcast.isSpeaker) {
                startLocalVideoSource()
                // Example: micToggle off mutes the speaker, and on unmutes them.
                setMicMuted(!micToggle.model.isToggleOn)
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    val currentDeviceType = cameraCaptureSource.device?.type
                    val isLocalCameraMirrored = when (currentDeviceType) {
                        // Mirroring defaults to on for the front camera and off for the back; any
                        // other or missing camera type is never mirrored.
                        MediaDeviceType.VIDEO_FRONT_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
                        MediaDeviceType.VIDEO_BACK_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey(), false)
                        else -> false
                    }
                    liveBroadcast.isCameraMirrored = isLocalCameraMirrored
                    speakerAdapter?.localSpeakerView?.video?.mirror = isLocalCameraMirrored
                }
                informerToast.model.gone()
                speakerConnected = true
            } else {
                setMicMuted(true)
            }
        } else {
            if (liveBroadcast.isSpeaker) {
                startLocalVideoSource()
                informerToast.model.gone()
                speakerConnected = true
            }
            // Runs for speakers too, so the legacy toggle's muted default matches the session.
            setMicMuted(true)
        }
    }

    // Closes the loading dialog shown before the live space fetch; a speaker's session start also
    // hides the lost-connection toast.
    override fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus) {
        LoadingDialog.close()
        if (liveBroadcast.isSpeaker) {
            informerToast.model.gone()
            speakerConnected = true
        }
    }

    // During a speaker-to-viewer switch it only records that video stopped. Otherwise a poor
    // network marks the speaker as disconnected and an ended audio call ends the livestream.
    override fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus) {
        if (isSwitchingToViewer) {
            videoStopped = true
            // Whichever stop callback arrives second continues. Example: video stops first with
            // audio still running, so nothing happens; audio then stops, sees both flags set and
            // schedules the rejoin.
            if (audioStopped) {
                meetingSession?.audioVideo?.removeAudioVideoObserver(this)
                // The observer is removed before the new session starts, so the old session's
                // later callbacks do not reach this fragment. The rejoin runs after a 2000 ms
                // delay.
                AppUtil.runAfterDelay(2000) { moveToViewersAfterLeavingAsSpeaker() }
            }
        } else if (sessionStatus.statusCode == MeetingSessionStatusCode.NetworkBecamePoor) {
            if (liveBroadcast.isSpeaker) { showSpeakerLostToast() }
            speakerConnected = false
        } else if (sessionStatus.statusCode == MeetingSessionStatusCode.AudioCallEnded) {
            speakerConnected = false
            showLivestreamEnded()
        }
    }

    override fun onAudioSessionStartedConnecting(reconnecting: Boolean) {}
    override fun onVideoSessionStartedConnecting() {}
    // Hides the lost-connection toast that onConnectionBecamePoor or a poor-network stop showed.
    override fun onConnectionRecovered() {
        if (liveBroadcast.isSpeaker) {
            informerToast.model.gone()
        }
    }
    override fun onConnectionBecamePoor() {
        if (liveBroadcast.isSpeaker) {
            showSpeakerLostToast()
        }
    }
    // Uses the warning colours. The toast stays until a session start or a recovery hides it.
    private fun showSpeakerLostToast() {
        informerToast.model.apply {
            setText(MNString.fromStringRes(R.string.speaker_lost_connection))
            setTextColor(ToastStyle.getTextColor("warning"))
            setBackgroundColor(ToastStyle.getBackgroundColor("warning"))
            markDirty()
            show()
        }
    }
    override fun onAudioSessionDropped() {}
    // Outside a switch, every audio stop ends the livestream. For a speaker on a poor network,
    // speakerConnected is cleared first, so showLivestreamEnded offers a reconnect.
    override fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus) {
        if (isSwitchingToViewer) {
            audioStopped = true
            if (videoStopped) {
                meetingSession?.audioVideo?.removeAudioVideoObserver(this)
                AppUtil.runAfterDelay(2000) { moveToViewersAfterLeavingAsSpeaker() }
            }
        } else {
            if (liveBroadcast.isSpeaker && sessionStatus.statusCode == MeetingSessionStatusCode.NetworkBecamePoor) {
                speakerConnected = false
            }
            showLivestreamEnded()
        }
    }
    override fun onAudioSessionCancelledReconnect() {}
    override fun onCameraSendAvailabilityUpdated(available: Boolean) {}
    // Local tiles are rebuilt with the attendee id replaced by the meeting data's external id when
    // there is one, so the adapter gets that id for the local tile. Remote tiles pass through
    // unchanged.
    override fun onVideoTileAdded(tileState: VideoTileState) {
        speakerAdapter?.apply {
            var tileToUse = tileState
            if (tileState.isLocalTile) {
                val tileId = tileState.tileId
                val id = liveBroadcast.chimeMeetingData?.externalId ?: tileState.attendeeId
                val tileWidth = tileState.videoStreamContentWidth
                val tileHeight = tileState.videoStreamContentHeight
                val pauseState = tileState.pauseState
                // The last argument marks the rebuilt tile as local again.
                tileToUse = VideoTileState(tileId, id, tileWidth, tileHeight, pauseState, true)
            }
            addVideoTile(tileToUse)
        }
    }
    override fun onVideoTileRemoved(tileState: VideoTileState) {
        speakerAdapter?.removeVideoTile(tileState)
    }
    override fun onVideoTilePaused(tileState: VideoTileState) {}
    override fun onVideoTileResumed(tileState: VideoTileState) {}
    override fun onVideoTileSizeChanged(tileState: VideoTileState) {}
    override fun onAttendeesJoined(attendeeInfo: Array<AttendeeInfo>) {}
    override fun onAttendeesLeft(attendeeInfo: Array<AttendeeInfo>) {}
    override fun onAttendeesDropped(attendeeInfo: Array<AttendeeInfo>) {}

    override fun onVolumeChanged(volumeUpdates: Array<VolumeUpdate>) {}
    override fun onSignalStrengthChanged(signalUpdates: Array<SignalUpdate>) {}
    // Each attendee in the array is flagged as muted in the grid.
    override fun onAttendeesMuted(attendeeInfo: Array<AttendeeInfo>) {
        speakerAdapter?.apply { attendeeInfo.forEach { updateMuteState(it.attendeeId, true) } }
    }
    override fun onAttendeesUnmuted(attendeeInfo: Array<AttendeeInfo>) {
        speakerAdapter?.apply { attendeeInfo.forEach { updateMuteState(it.attendeeId, false) } }
    }

    // Only the first attendee of a detection is shown as speaking. An empty array changes nothing.
    override fun onActiveSpeakerDetected(attendeeInfo: Array<AttendeeInfo>) {
        attendeeInfo.firstOrNull()?.let {
            // The adapter is only touched on the UI thread.
            AppUtil.runOnUiThread { speakerAdapter?.setUserAsSpeaking(it.attendeeId) }
        }
    }
    // Called every scoreCallbackIntervalMs. When no score is above zero, including an empty map,
    // every tile is cleared as not speaking.
    override fun onActiveSpeakerScoreChanged(scores: Map<AttendeeInfo, Double>) {
        val anyoneSpeaking = scores.values.any { it > 0 }
        if (!anyoneSpeaking) {
            AppUtil.runOnUiThread { speakerAdapter?.setNobodySpeaking() }
        }
    }

    // Picks the output by priority: Bluetooth, then wired, then USB headset, then the built-in
    // speaker. Within a type the last listed device wins. Example: a list of speaker, wired and
    // Bluetooth picks Bluetooth. With none of these types the audio device is left as it is.
    override fun onAudioDeviceChanged(freshAudioDeviceList: List<MediaDevice>) {
        val bluetoothDevice = freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_BLUETOOTH }
        val wiredHeadset = freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_WIRED_HEADSET }
        val usbHeadset = freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_USB_HEADSET }
        val builtInSpeaker = freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_BUILTIN_SPEAKER }

        val deviceToUse = bluetoothDevice ?: wiredHeadset ?: usbHeadset ?: builtInSpeaker
        deviceToUse?.let { meetingSession?.audioVideo?.chooseAudioDevice(it) }
    }

    // Also closes the invitee's ready-to-go screen if it is open, since the demotion replaces that
    // flow.
    fun showSpeakerDemotedDialog(message: String) {
        showDialog { setMessage(message) }
        FullScreenContainerDialog.dismissIfShowing(ReadyToGoInviteeFragment::class.java)
    }

    // The lock keeps a second invite from opening while one is shown. Only the next showDialog
    // call (a demotion or an invite removal) clears it.
    fun showSpeakerInviteReceivedDialog(message: String) {
        if (inviteFlowLocked) {
            Timber.w("Invite Flow Lockout: Preventing subsequent invite flow from starting.")
        } else {
            // The invite asks "No thanks" or "Get ready" ([message] is who invites).
            showDialog { app.spaceheader.binders.DispatchingFunction1(this@LiveBroadcastFragment, message, 5).invoke(this) }
            inviteFlowLocked = true
        }
    }

    // Like a demotion, this closes the invitee's ready-to-go screen if it is open.
    fun showSpeakerInviteRemovedDialog(message: String) {
        showDialog { setMessage(message) }
        FullScreenContainerDialog.dismissIfShowing(ReadyToGoInviteeFragment::class.java)
    }

    fun isInPictureInPictureMode(): Boolean = activity?.isInPictureInPictureMode == true

    // The first call starts and binds the notification service. Every call then listens to the
    // live space, registers the realtime handler, refreshes the space and starts the grid and
    // session in lifecycleScope, so the work is cancelled with the lifecycle.
    fun joinLiveSession(meetingData: ChimeMeetingData, isSpeaker: Boolean) {
        if (!joinedAsViewer) {
            activity?.also {
                val intent = Intent(it, LiveNotificationService::class.java)
                intent.putExtra("live_title", liveBroadcast.title.get(it))
                intent.putExtra("live_id", liveBroadcast.liveSpace.id)
                it.startService(intent)
                // The flag 1 is Context.BIND_AUTO_CREATE.
                it.bindService(Intent(it, LiveNotificationService::class.java), liveServiceConnection, 1)
            }
        }

        joinedAsViewer = true
        liveBroadcast.liveSpace.apply {
            addOnPropertyChangedCallback(spaceObserver)
            registerRealtimeEvent(promotionAttendeeEvent)
            // The join has answered: the space fetched before it does not count this member yet.
            refresh(this@LiveBroadcastFragment, MNAction { }, MNConsumer { })
        }

        lifecycleScope.launch {
            try {
                setupSpeakerGrid(isSpeaker)
                startMeetingSession(meetingData)
                // Chat becomes toggleable only if both steps return. Any exception instead ends
                // the livestream.
                chatToggleAllowed = true
            } catch (error: Exception) {
                showLivestreamEnded()
            }
        }
    }

    // Creates a new adapter each call and places the grid behind the chat as the body's
    // background. The flexbox layout wraps tiles into centred rows.
    fun setupSpeakerGrid(shouldJoinVideo: Boolean) {
        speakerAdapter = LiveSpeakerAdapter.create(
            liveBroadcast, logger, eglCoreFactory, cameraCaptureSource, getScreenOrientation(), shouldJoinVideo
        )

        speakerRecycler.model.apply {
            setAdapter(speakerAdapter)
            setLayoutManager(FlexboxLayoutManager(requireContext()).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                alignItems = AlignItems.CENTER
                justifyContent = JustifyContent.CENTER
            })
            setSwipeToRefreshEnabled(false)
            setEnableNestedScrolling(false)
        }

        speakerRecycler.apply {
            withMarginsRes(R.dimen.pixel_2dp)
            bodyContainer.addBackgroundComponent(this)
        }
    }

    // Clears the switch flags first, so the new session's stop callbacks take the normal path. It
    // then starts a new session with whatever role liveBroadcast reports at that time.
    private fun moveToViewersAfterLeavingAsSpeaker() {
        isSwitchingToViewer = false
        audioStopped = false
        videoStopped = false

        try {
            liveBroadcast.chimeMeetingData?.let { startMeetingSession(it) }
        } catch (error: Exception) {
            showLivestreamEnded()
        }
    }

    // Drops the speaker role in place: it unlocks the orientation, stops the session but keeps the
    // audio-video observer so both stop callbacks arrive and start the viewer rejoin, removes the
    // local tile, registers as a viewer and rebuilds the header.
    fun becomeViewer() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        isSwitchingToViewer = true
        stopMeetingSession(true)
        speakerAdapter?.removeSpeakerTile(liveBroadcast.attendeeId)
        liveBroadcast.removeOnPropertyChangedCallback(broadcastObserver)
        liveBroadcast.joinAsViewer(
            this,
            RxUtil.getEmptyConsumer(),
            joinErrorHandler
        )
        onSetupTitle()
    }

    // Stops video and the session, then detaches the observers. With spinLocalVideo true the
    // audio-video observer stays, so the stop callbacks still arrive during a role switch.
    fun stopMeetingSession(spinLocalVideo: Boolean) {
        meetingSession?.audioVideo?.apply {
            // Tiles are reset before the video stops.
            speakerAdapter?.resetAllVideoTiles()
            stopRemoteVideo()
            stopLocalVideo()
            stop()
            removeActiveSpeakerObserver(this@LiveBroadcastFragment)
            removeRealtimeObserver(this@LiveBroadcastFragment)
            removeDeviceChangeObserver(this@LiveBroadcastFragment)
            if (!spinLocalVideo) {
                removeAudioVideoObserver(this@LiveBroadcastFragment)
            }
            removeVideoTileObserver(this@LiveBroadcastFragment)
        }
    }

    // region realtime
    /**
     * Hears the live space's realtime channel: an attendee promoted to or removed from the stage
     * becomes a [com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent] /
     * [com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent] handled on this screen;
     * one who joins or leaves a [com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent] /
     * [com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent], and the live space is
     * fetched again for its count (the participant button follows it).
     */
    val promotionAttendeeEvent: (com.pusher.client.channel.PusherEvent) -> Unit = { pusherEvent ->
        val data = runCatching { com.google.gson.JsonParser.parseString(pusherEvent.data).asJsonObject }.getOrNull()
        fun text(key: String) = data?.get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        val event = when (pusherEvent.eventName) {
            // A payload that is not a JSON object, or a missing or null field, reads as an empty
            // string through text(); an empty message uuid becomes null.
            com.syrino.android.app.models.spaces.LiveSpaceImpl.EVENT_ATTENDEE_PROMOTED -> com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent(
                text("attendee_id"), text("promoter"), text("realtime_message_uuid").ifEmpty { null })
            com.syrino.android.app.models.spaces.LiveSpaceImpl.EVENT_ATTENDEE_DEMOTED -> com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent(
                text("attendee_id"), text("demoter_name"))
            com.syrino.android.app.models.spaces.LiveSpaceImpl.EVENT_ATTENDEE_JOINED, com.syrino.android.app.models.spaces.LiveSpaceImpl.EVENT_ATTENDEE_LEFT -> {
                // A missing live space id reads as 0, and a missing speaker flag as false.
                val attendee = com.syrino.android.features.live.api.LiveSpaceAttendee(text("attendee_id"), data?.get("live_space_id")?.asLong ?: 0L,
                    data?.get("is_speaker")?.asBoolean == true, text("name"))
                // Both callbacks are empty, so a failed refresh is not reported.
                liveBroadcast.liveSpace.refresh(this, MNAction { }, MNConsumer { })
                if (pusherEvent.eventName == com.syrino.android.app.models.spaces.LiveSpaceImpl.EVENT_ATTENDEE_JOINED) com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent(attendee)
                else com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent(attendee)
            }
            else -> null
        }
        if (event != null) lifecycleScope.launch { app.livebroadcast.handleLiveSpaceEvent(event, this@LiveBroadcastFragment) }
    }
    // endregion

    // region rejoining: what app.handlers2.SwitchedAction calls
    /** What the screen shows of the broadcast: the live space as last fetched. */
    class BroadcastState(val liveSpace: com.syrino.android.features.live.data.LiveSpaceData)

    // Builds a new wrapper on each call from the live space's current data.
    fun getViewModel(): BroadcastState = BroadcastState(liveBroadcast.liveSpace.data)

    /** The broadcast this screen ran was ended (before a new meeting is joined). */
    var broadcastEnded = false

    /** Ends this screen's meeting session and every observer it set. */
    fun endBroadcast() = stopMeetingSession(false)

    /** Joins [meetingData] with the broadcast's role; without one the stream is shown as ended. */
    fun joinMeeting(meetingData: ChimeMeetingData?) {
        // Joins with the speaker grid's video when the broadcast reports a speaker or the creator.
        if (meetingData == null) showLivestreamEnded()
        else joinLiveSession(meetingData, liveBroadcast.isSpeaker || liveBroadcast.isCreator)
    }
    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each event bus emission while at least CREATED reloads the chat components and the
        // count.
        collectOnLifecycle(getEventBus().subscribe(), Lifecycle.State.CREATED) { refreshComponents() }
    }

    // If showLivestreamEnded already ran, it has unbound and stopped the service, so that is
    // skipped here. Speakers leave as speakers and stop the camera; other users who joined leave
    // as viewers. The camera source and blur processor are released on every path.
    override fun onDestroy() {
        if (!isLeaving) {
            activity?.also {
                if (serviceBound) it.unbindService(liveServiceConnection)
                it.stopService(Intent(it, LiveNotificationService::class.java))
            }
        }

        if (liveBroadcast.isSpeaker) {
            liveBroadcast.apply {
                removeOnPropertyChangedCallback(broadcastObserver)
                liveSpace.apply {
                    removeOnPropertyChangedCallback(spaceObserver)
                    unregisterRealtimeEvent(promotionAttendeeEvent)
                }
                leaveAsSpeaker()
            }
            stopMeetingSession(false)
            cameraCaptureSource.stop()

            // The local preview is detached from the camera before it is released, so the camera
            // no longer delivers frames to it.
            speakerAdapter?.apply {
                localSpeakerView?.video?.apply {
                    cameraCaptureSource.removeVideoSink(this)
                    release()
                }
            }
        } else if (joinedAsViewer) {
            liveBroadcast.apply {
                liveSpace.apply {
                    removeOnPropertyChangedCallback(spaceObserver)
                    unregisterRealtimeEvent(promotionAttendeeEvent)
                }
                leaveAsViewer()
            }
            stopMeetingSession(false)
        }

        cameraCaptureSource.release()
        backgroundBlurProcessor.release()

        super.onDestroy()
    }

    override fun onItemChatClickHandler() {
        toggleChatPanel()
    }

    // The creator ends the stream for everyone; anyone else just closes their own screen.
    private fun onExit() {
        if (liveBroadcast.isCreator) {
            liveBroadcast.endStream(this, RxUtil.getEmptyConsumer(), leaveErrorHandler)
        } else {
            FullScreenContainerDialog.dismissIfShowing()
            dismissAction.run()
        }
    }

    // Reopened by the reconnect choice in showLivestreamEnded; a failure here ends the livestream.
    fun showReadyToGoDialog() {
        ReadyToGoDialog.create(
            liveBroadcast,
            dismissAction,
            // The creator joins (19); an invited viewer restarts the session as a speaker (28).
            app.livebroadcast.LiveBroadcastCallback(this, if (liveBroadcast.isCreator) 19 else 28),
            readyToGoErrorHandler
        ).show()
    }

    // Rotating to landscape hides the footer and the chat list but keeps chatVisible. Example:
    // with chat open, landscape hides it and rotating back shows it again.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        speakerAdapter?.toggleOrientation(newConfig.orientation)
        footerContainer.model.toggleGone(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        setChatVisible(chatVisible && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    // Shows the end of the broadcast once. A speaker who never connected or lost connection gets a
    // retry that clears isLeaving and reopens the ready-to-go dialog; everyone else gets the ended
    // notice, which closes the screen. If the view exists, its components are cleared.
    fun showLivestreamEnded() {
        if (isLeaving) return
        isLeaving = true

        // Unbinds only while bound and resets the flag, so onDestroy does not unbind twice.
        activity?.also {
            if (serviceBound) {
                it.unbindService(liveServiceConnection)
                serviceBound = false
            }
            it.stopService(Intent(it, LiveNotificationService::class.java))
        }
        FullScreenContainerDialog.dismissIfShowing()

        if (!speakerConnected && liveBroadcast.isSpeaker) {
            DialogUtil.showFailedReconnectLivestream(
                {
                    isLeaving = false
                    showReadyToGoDialog()
                },
                { dismissAction.run() }
            )
        } else {
            DialogUtil.showInfo(R.string.livestream_ended) { dismissAction.run() }
        }

        if (isViewAvailable) {
            clearCustomBackground()
            backgroundColorRes = ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            clearHeaderComponent()
            clearBodyComponents()
            clearFooterComponents()
        }
    }

    private fun onViewParticipantsClicked() {
        DialogUtil.showParticipants(liveBroadcast)
    }

    // A null link is ignored; any other link opens in an ACTION_VIEW activity.
    private fun onLinkClicked(url: String?) {
        if (url == null) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // The base handles the message first, so the badge reads the updated unread count.
    override fun onMessage(messagePayload: ChatMessagePayload) {
        super.onMessage(messagePayload)
        updateUnreadBadge(conversation.unreadCount)
    }

    // Sending reveals a hidden chat before the base handles the send.
    override fun onMessageSent() {
        if (!chatVisible) toggleChatPanel()
        super.onMessageSent()
    }

    // Turning the camera on starts capture and then sends it; turning it off stops sending and
    // then stops capture. Both buttons are refreshed afterwards because they depend on this
    // toggle.
    private fun onCameraToggled() {
        if (cameraToggle.model.isToggleOn) {
            cameraCaptureSource.start()
            startLocalVideoSource()
        } else {
            meetingSession?.audioVideo?.stopLocalVideo()
            cameraCaptureSource.stop()
        }
        updateSwitchCameraButton()
        updateFlashButton()
    }

    private fun onMicToggled() {
        setMicMuted(!micToggle.model.isToggleOn)
    }

    /** Whether the microphone was last muted (the header's legacy toggle shows it). */
    private var micMuted = true

    // Stores the value even without a session, so a rebuilt legacy toggle shows it. Voice focus is
    // on only when the broadcast allows it and the mic is unmuted. Example: allowed and muted
    // gives off.
    fun setMicMuted(muteMic: Boolean) {
        micMuted = muteMic
        meetingSession?.audioVideo?.let { audioVideo ->
            if (muteMic) audioVideo.realtimeLocalMute() else audioVideo.realtimeLocalUnmute()
            audioVideo.realtimeSetVoiceFocusEnabled(liveBroadcast.isVoiceFocusEnabled && !muteMic)
        }
    }

    // The flash is refreshed because switching to the front camera disables it.
    private fun switchCamera() {
        cameraCaptureSource.switchCamera()
        updateFlashButton()
    }

    // Flips the torch, then redraws the button from the torch's real state.
    private fun toggleFlash() {
        cameraCaptureSource.torchEnabled = !cameraCaptureSource.torchEnabled
        updateFlashButton()
    }

    /**
     * Reloads the chat components and refreshes the participant count.
     */
    override fun refreshComponents() {
        if (isViewAvailable) {
            // This calls the base class's setup, not this class's override, so the role-based join
            // in onSetupComponents does not run again.
            super.onSetupComponents()
            recycler.model.markDirty()
            updateParticipantCount()
        }
    }

    // The title lives in the header built by onSetupTitle.
    override fun updateTitle() {
        /* Intentionally left blank */
    }

    // Stores the requested state but shows the floating badge only while chat is visible. Example:
    // a request to show it while chat is hidden shows nothing, and setChatVisible(true) shows it
    // later.
    override fun setShouldShowFloatingBadge(show: Boolean) {
        lastFloatingBadge = show
        super.setShouldShowFloatingBadge(show && chatVisible)
    }

    private var lastFloatingBadge = false

    // Applies chat visibility to the list, the floating badge, the spacer height and the unread
    // badge. Showing the chat also marks the conversation read.
    private fun setChatVisible(visible: Boolean) {
        recycler.model.toggleVisible(visible)
        if (visible) {
            super.setShouldShowFloatingBadge(lastFloatingBadge)
        } else {
            super.setShouldShowFloatingBadge(false)
        }

        composerContainer.apply {
            if (visible) {
                model.setFixedHeight(Config.getScreenHeightDeprecated() / 3)
            } else {
                model.setMatchParentHeight(true)
            }
            model.markDirty()
        }

        // Focus is cleared so the keyboard does not stay on a hidden or resized chat.
        composer.clearFocus()
        updateUnreadBadge(conversation.unreadCount)
        if (visible) {
            conversation.markRead(this)
        }
    }

    override fun shouldShowElevation(): Boolean {
        return true
    }

    override fun shouldShowTypingIndicator(): Boolean {
        return false
    }

    override fun shouldShowTimestamps(): Boolean {
        return false
    }

    override fun onRemoteVideoSourceAvailable(sources: List<RemoteVideoSource>) {}

    override fun onRemoteVideoSourceUnavailable(sources: List<RemoteVideoSource>) {}

    // Entering picture-in-picture closes the full-screen and small dialogs and hides the chat,
    // header and footer; the grid margins go to zero. Leaving restores them from chatVisible and
    // the orientation.
    fun onPipModeChanged(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            FullScreenContainerDialog.dismissIfShowing()
            dialogRef?.get()?.dismiss()
        }

        setChatVisible(!isInPictureInPictureMode && chatVisible && getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE)
        headerContainer.model.toggleVisible(!isInPictureInPictureMode && chatVisible)

        speakerAdapter?.togglePipMode(isInPictureInPictureMode)
        speakerRecycler.apply {
            val spacing = if (isInPictureInPictureMode) R.dimen.pixel_0dp else R.dimen.pixel_2dp
            withMarginsRes(spacing)
            model.markDirty()
        }

        footerContainer.model.toggleVisible(!isInPictureInPictureMode && getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE)
    }


    // A detached fragment reads as portrait.
    private fun getScreenOrientation(): Int {
        return activity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
    }

    companion object {
        const val BLUR_EFFECT_FACTOR = 12.5f
        const val MINIMUM_BLUR_EFFECT_FACTOR = 0.0000001f

        /**
         * The broadcast and dismiss action are stored in the arguments as Serializable. A value
         * that is not Serializable fails at the cast.
         */
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast, onDismiss: MNAction): LiveBroadcastFragment {
            val fragment = LiveBroadcastFragment()
            // Reuses any existing arguments bundle; otherwise a new one is created.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "live_broadcast" to liveBroadcast,
                "on_dismiss" to onDismiss
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
