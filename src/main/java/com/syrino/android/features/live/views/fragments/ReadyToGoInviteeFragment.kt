/*
 * Builds a pop-up screen where an invitee sets up camera and audio and previews their own camera
 * before joining a live broadcast as a speaker. The factory packs the broadcast and three
 * callbacks into the fragment arguments, and lazy properties read them back on first use.
 * onSetupComponents builds a title with a dismiss action, a media-setup composite whose handlers
 * call back into this fragment, a camera preview fed by a capture source, and a join button. When
 * the revamp feature flag is on, saved preferences supply defaults and frames can pass through two
 * blur processors. onDestroy stops and releases everything onSetupComponents created, so it relies
 * on that setup having run.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import app.livebroadcast.InviteeMediaSetupCallback
import app.livebroadcast.ReadyToGoInviteeCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiViewPromotionSetupBody
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * A popup that cannot be swiped away; the title's dismiss action is the only way out besides
 * joining.
 */
@StabilityInferred(parameters = 0)
@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoInviteeFragment : FullComponentFragment(), DisableSpaceContext
{
    // Callers should build the fragment through create, because every lazy property below reads
    // its arguments.
    companion object
    {
        //region Public Factory Functions
        /*
        * Creates the fragment, storing the broadcast and its callbacks as serializable arguments.
        */
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { },
        ): ReadyToGoInviteeFragment
        {
            // A new fragment has no arguments yet, so the elvis on the next line normally falls
            // back to a fresh Bundle.
            val fragment = ReadyToGoInviteeFragment()

            val args = fragment.arguments ?: Bundle()
            // The keys here must match the ones the lazy properties read: "live_broadcast",
            // "dismiss", "success" and "error".
            val argMap: MutableMap<String, Any> = mutableMapOf(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError
            )
            for ((key, value) in argMap)
                // Each value is cast to Serializable?, so a broadcast or callback that does not
                // implement Serializable fails here with a ClassCastException.
                args.putSerializable(key, value as Serializable?)
            fragment.arguments = args

            return fragment
        }
        //endregion Public Factory Functions
    }

    //region Properties
    @Suppress("DEPRECATION")
    val broadcast by lazy {
        // Read on first access; requireArguments throws IllegalStateException if the fragment was
        // not built by create.
        requireArguments().getSerializable("live_broadcast") as LiveBroadcast
    }

    /** What the title gutter's close icon runs: the dismiss action. */
    val gutterAction = lazy { requireArguments().getSerializable("dismiss") as MNAction }

    // Holds the same "dismiss" action as gutterAction, as a delegated property; buildTitleModel
    // wires it to the title's left button.
    @Suppress("DEPRECATION")
    private val onDismiss by lazy {
        requireArguments().getSerializable("dismiss") as MNAction
    }

    // Despite its name, this lazy holds the "success" consumer that receives ChimeMeetingData; it
    // is a Lazy object, so callers read it through .value.
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    val cameraDevices = lazy {
        requireArguments().getSerializable("success") as MNConsumer<ChimeMeetingData>
    }

    // Holds the "error" consumer of CommandError, also exposed as a Lazy object rather than a
    // delegated property.
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    val mediaDevices = lazy {
        requireArguments().getSerializable("error") as MNConsumer<CommandError>
    }

    // The logger is created with LogLevel.OFF and is also handed to the render view built in
    // onSetupComponents.
    private val logger = ConsoleLogger(LogLevel.OFF)
    // One EGL core factory is shared by the capture source, both blur processors and the preview's
    // render view.
    private val eglCoreFactory = DefaultEglCoreFactory()
    // Built with the application context when the fragment is constructed, so it exists before any
    // view; onSetupComponents starts it and onDestroy stops and releases it.
    val cameraCaptureSource = DefaultCameraCaptureSource(MBApplication.context, logger, DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory))
    // Configured with 0.5f * 25f, which is 12.5.
    private val blurProcessor = BackgroundBlurVideoFrameProcessor(logger, eglCoreFactory, MBApplication.context, BackgroundBlurConfiguration(0.5f * 25f))
    // Configured with a near-zero value; in routeVideoSinks it sits between blurProcessor and the
    // preview.
    private val blurOffProcessor = BackgroundBlurVideoFrameProcessor(logger, eglCoreFactory, MBApplication.context, BackgroundBlurConfiguration(.0000001f))

    // Created with the fragment; onSetupComponents sets its title, style and click handler.
    private val joinSpeakerButton = LegacyButtonComponent(LegacyButtonModel())
    // Both lateinit fields are set in onSetupComponents; routeVideoSinks and onDestroy read them
    // and throw UninitializedPropertyAccessException if that has not happened.
    lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    lateinit var cameraPreviewComponent: ViewComponent<LiveSpeakerView>
    //endregion Properties

    //region Getters/Setters
    fun getCanSwipeToDismiss() = false
    // Does nothing, and the getter always returns false.
    fun setCanSwipeToDismiss(canSwipeToDismiss: Boolean) {
        // Can't be swiped off screen, need to dismiss
    }

    override fun isPopupNavigation() = true
    //endregion Getters/Setters

    //region Lifecycle Events Overrides
    // Sends camera frames through both blur processors when blur is on, otherwise straight to the preview
    fun routeVideoSinks(isBlurOn : Boolean)
    {
        // With the flag off, the call changes nothing and the sinks attached in onSetupComponents
        // stay in place.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            val localVideo = cameraPreviewComponent.wrappedView.video
            // All three sinks are removed first, so repeated calls, for example each time blur is
            // toggled, never attach a sink twice.
            cameraCaptureSource.removeVideoSink(localVideo)
            cameraCaptureSource.removeVideoSink(blurProcessor)
            cameraCaptureSource.removeVideoSink(blurOffProcessor)

            if (isBlurOn) {
                cameraCaptureSource.addVideoSink(blurProcessor)
                blurProcessor.addVideoSink(blurOffProcessor)
                blurOffProcessor.addVideoSink(cameraPreviewComponent.wrappedView.video)
            } else {
                cameraCaptureSource.addVideoSink(cameraPreviewComponent.wrappedView.video)
            }
        }
    }

    // Calls go upstream to downstream: the capture source is stopped before sinks are unlinked,
    // and each sink is released only after it is detached.
    override fun onDestroy()
    {
        val localVideo = cameraPreviewComponent.wrappedView.video

        cameraCaptureSource.stop()
        cameraCaptureSource.removeVideoSink(localVideo)
        cameraCaptureSource.removeVideoSink(blurProcessor)
        blurProcessor.removeVideoSink(blurOffProcessor)
        blurOffProcessor.removeVideoSink(localVideo)
        blurProcessor.release()
        blurOffProcessor.release()
        cameraCaptureSource.release()
        localVideo.release()
        // The media-setup composite is destroyed before the superclass call.
        mediaSetupComponent.destroy()

        super.onDestroy()
    }
    //endregion Lifecycle Events Overrides

    // region Setup UI Components
    override fun onSetupComponents()
    {
        // Logs a UiViewPromotionSetupBody event under the live space's id each time the components
        // are set up.
        LivestreamDebugLog.toLivestreamDebug(broadcast.liveSpace.id, UiViewPromotionSetupBody())

        //region Header + Toolbar
        TitleComponent(buildTitleModel(broadcast)).attachToFragment(this)
        //endregion Header + Toolbar

        //region Body
        //region Camera
        TextComponent(TextModel().apply {
            setText(R.string.camera)
            setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }).apply {
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            addBodyComponent(this)
        }

        // With the flag on, the list holds at most one front camera and then one back camera, in
        // that order; listOfNotNull drops a missing type, so a device with neither gives an empty
        // list. With the flag off, every device from AppUtil is offered.
        val camerasForList =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                val availableCameraDevices = AppUtil.getCameraDevices()
                listOfNotNull(
                    availableCameraDevices.firstOrNull {it.type == MediaDeviceType.VIDEO_FRONT_CAMERA},
                    availableCameraDevices.firstOrNull {it.type == MediaDeviceType.VIDEO_BACK_CAMERA}
                )
            } else {
                AppUtil.getCameraDevices()
            }
        val mediaSetupModel = LiveBroadcastMediaSetupModel().apply {
            setThemeContext(broadcast.parentSpace.theme)
            availableCameras = camerasForList
            // Chosen from the same list by frontOrAny, the same call that sets the capture
            // source's device further down.
            selectedCamera = camerasForList.frontOrAny()

            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID))
            {
                // Front camera: the saved value, or true if none is stored. Back camera: a value
                // read with the same key and a default of false. With no camera or any other type,
                // mirroring is off.
                when (selectedCamera?.type)
                {
                    MediaDeviceType.VIDEO_FRONT_CAMERA -> isCameraMirrored = SharedPrefUtil.getBoolean(SharedPrefsConfig.liveFrontCameraMirroringEnabledKey, true)
                    MediaDeviceType.VIDEO_BACK_CAMERA -> isCameraMirrored = SharedPrefUtil.getBoolean(SharedPrefsConfig.liveFrontCameraMirroringEnabledKey, false)
                    else -> isCameraMirrored = false
                }
            }
            else
            {
                selectedCamera?.type == MediaDeviceType.AUDIO_BLUETOOTH
            }

            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID))
            {
                // Voice isolation is only preset when the flag is on, from a saved preference that
                // defaults to true.
                isVoiceIsolation = SharedPrefUtil.getBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, true)
            }

            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID))
            {
                isBlurBackground = SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false)
            }
            else
            {
                isBlurBackground = false
            }

            // Each handler is an InviteeMediaSetupCallback bound to this fragment with a different
            // integer argument; the voice-isolation handler is a consumer that does nothing.
            onCameraSelectedHandler = InviteeMediaSetupCallback(this@ReadyToGoInviteeFragment, 0)
            // The flag is checked when a mirror change fires, not when the handler is built, so
            // turning the flag off later makes this handler do nothing.
            onCameraMirrorChangedHandler = MNConsumer { if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) InviteeMediaSetupCallback(this@ReadyToGoInviteeFragment, 1).accept(it) }
            onBlurBackgroundChangedHandler = InviteeMediaSetupCallback(this@ReadyToGoInviteeFragment, 2)
            onVoiceIsolationChangedHandler = MNConsumer {  }
        }

        // Must be assigned before the preview is built, because the preview reads
        // mediaSetupComponent.model.isCameraMirrored to mirror its render view.
        mediaSetupComponent = LiveBroadcastMediaSetupComposite(mediaSetupModel).apply {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID))
            {
                // The microphone meter is enabled from a saved preference, defaulting to true,
                // only when the flag is on.
                enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
            }
            withTopMarginRes(R.dimen.pixel_8dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            addBodyComponent(this)
        }
        //endregion Camera

        //region Camera Preview
        val preview = LiveSpeakerView(requireContext()).apply {
            // The resolved height is passed to initialize together with the render view.
            val previewHeight = resolveDimen(R.dimen.live_camera_preview_height)

            localPreviewMode = true
            // Microphone toggles in the preview also go to InviteeMediaSetupCallback, with the
            // argument 3.
            setOnMicrophoneEnabledOrDisabled(InviteeMediaSetupCallback(this@ReadyToGoInviteeFragment, 3))

            // The render view must be initialized with the shared EGL factory before it is added
            // as a sink and frames arrive.
            val renderView = DefaultVideoRenderView(requireContext()).apply {
                this.logger = this@ReadyToGoInviteeFragment.logger
                init(eglCoreFactory)
            }

            // The render view is attached as a sink and mirrored before start(), so the first
            // frames already reach it with the current mirror setting.
            cameraCaptureSource.apply {
                addVideoSink(renderView)
                device = camerasForList.frontOrAny()
                renderView.mirror = mediaSetupComponent.model.isCameraMirrored
                start()
            }

            initialize(renderView, previewHeight)

            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

            setBackgroundColor(ifDarkLight(MNColor.black, MNColor.semantic_placeholder))
        }
        ViewComponent(preview).apply {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID))
            {
                // The mask is shown when the saved camera-preview preference is false; the default
                // true keeps it hidden.
                wrappedView.videoMask.visible(!SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true))
            }
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            withBottomMarginRes(R.dimen.ready_to_go_section_space_margin)
            addHeaderComponent(this)
            // Stored only after the preview is built, because the routeVideoSinks call below reads
            // it.
            cameraPreviewComponent = this
        }

        // Applies the saved blur preference, default off, to the sink chain once the preview
        // exists.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) routeVideoSinks(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false))
        //endregion Camera Preview
        //endregion Body

        //region Footer
        addFooterComponent(DividerComponent.separator(R.dimen.pixel_2dp, ifDarkLight(MNColor.grey_7, MNColor.borderColor)))
        // The button is themed by the parent space and added to the footer below the divider.
        joinSpeakerButton.apply {
            model.setThemeContext(broadcast.parentSpace.theme)
            model.setTitle(R.string.join_speaker)
            // Joining uses the success and error callbacks stored in the arguments; a joined
            // speaker's choices go on the broadcast and the screen closes (ReadyToGoInviteeCallback).
            model.setOnClickHandler(ReadyToGoInviteeCallback(this@ReadyToGoInviteeFragment, model, 2))
            setStyle(ButtonStyle.LIVE_BUTTON)
            withTopMarginRes(R.dimen.pixel_26dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            withBottomMarginRes(R.dimen.pixel_16dp)
            addFooterComponent(this)
        }
        //endregion Footer
    }
    //endregion Setup UI Components

    //region Private Functions
    private fun buildTitleModel(broadcast: LiveBroadcast): TitleModel = TitleModel().apply {
        colorStyle = TitleColorStyle.DEFAULT_LIGHT
        // The title's left button runs the dismiss action read from the arguments.
        setPrimaryLeftAsDismiss { onDismiss.run() }
        toggleBottomDivider(false)
        setTitle(R.string.ready_to_go)
    }
    //endregion Private Functions
}
