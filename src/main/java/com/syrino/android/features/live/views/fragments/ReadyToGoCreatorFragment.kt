/*
 * Builds the screen a space creator sees before starting a livestream: a title field, the parent
 * space badge, camera and audio setup, record and notify options, a go-live button and a row
 * showing engagement boost usage. The broadcast, the dismiss action and the success and error
 * consumers arrive as serializable arguments set by create, and are read lazily on first use. With
 * the speaker-configuration feature flag on, a Chime camera capture source feeds a live preview,
 * optionally through two chained blur processors, and settings are seeded from shared preferences.
 * With the flag off, settings come from the broadcast and no preview is built. onPause and
 * onResume stop and restart capture, onResume also refetches usage, and onDestroy releases the
 * capture source and the processors.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import app.livebroadcast.ReadyToGoConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView

import app.livebroadcast.ReadyToGoCreatorCallback
import java.io.Serializable

/**
 * Must be built through create, because every argument property below casts its bundle entry
 * without a null check and throws on first read if the entry is missing.
 */
@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoCreatorFragment : FullComponentFragment(), DisableSpaceContext
{
    // Read on first access from the "live_broadcast" argument, the key create stores it under.
    val liveBroadcast by lazy { arguments?.getSerializable("live_broadcast") as LiveBroadcast }
    // Kept as the Lazy object itself rather than a delegated value, so onDismiss below and
    // gutterAction share one instance and the argument is read at most once.
    val beforeUpgradeAction = lazy { arguments?.getSerializable("dismiss") as MNAction }
    private val onDismiss by beforeUpgradeAction
    /** What the title gutter's close icon runs: the dismiss action. */
    val gutterAction get() = beforeUpgradeAction
    // Same pattern for the success and error consumers: the Lazy holders are public and the
    // unwrapped consumers are private, all reading the "success" and "error" keys written by
    // create.
    val successHandler = lazy { arguments?.getSerializable("success") as MNConsumer<ChimeMeetingData> }
    private val onSuccess by successHandler
    val errorHandler = lazy { arguments?.getSerializable("error") as MNConsumer<CommandError> }
    private val onError by errorHandler

    /**
     * Log level OFF, so the Chime SDK logs nothing
     */
    private val logger: ConsoleLogger = ConsoleLogger(LogLevel.OFF)
    // This one factory is passed to the capture source, its surface texture source factory, the
    // preview's render view and both blur processors.
    private val eglCoreFactory: DefaultEglCoreFactory = DefaultEglCoreFactory()
    // Built with the application context when the fragment is constructed, so it exists before the
    // fragment is attached, and onDestroy releases it whether or not it was ever started.
    val cameraCaptureSource: DefaultCameraCaptureSource = DefaultCameraCaptureSource(
        MBApplication.context,
        logger,
        DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )

    // True only between an onPause that stopped capture and the next onResume, which restarts it;
    // it keeps stop and start from each running twice in a row.
    private var captureStopped = false

    // Both are assigned only in the feature-flag branch of onSetupComponents, which is why onPause
    // and onDestroy check isInitialized before touching them.
    lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    lateinit var cameraPreviewComponent: ViewComponent<*>
    // Created with the fragment so its model can be configured in onSetupComponents and disabled
    // from the usage callback in onResume.
    private val goLiveButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    /** The "go live" button (enabled while the title is not blank). */
    val buttonComponent: LegacyButtonComponent get() = goLiveButton
    // Assigned in onSetupComponents and exposed read-only through the two getters below.
    private lateinit var recordCheckBox: CheckBoxComponent
    private lateinit var notifyMembersCheckBox: CheckBoxComponent
    val recordLivestreamCheckboxComponent get() = recordCheckBox
    val notifyMembersCheckboxComponent get() = notifyMembersCheckBox
    // These four are assigned on both setup paths, and onResume toggles their visibility while
    // usage loads, so setup has to run before the first resume.
    lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
    lateinit var engagementBoostSpinner: ViewComponent<*>
    lateinit var footerSpacer: DividerComponent
    lateinit var engagementBoostText: TextComponent
    // Both processors are created eagerly and released in onDestroy; applyBlurBackground is the
    // only code that links them between the capture source and the preview.
    private val strongBlurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(12.5f)
    )
    private val weakBlurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(1.0E-7f)
    )

    // Adds components in display order: title and header colours, name field, space badge, camera
    // section, options, footer divider, then the go-live button, spinner, usage row and spacer.
    // With the flag on those last four go into the body, with it off into the footer.
    override fun onSetupComponents()
    {
        val titleModel = TitleModel().apply {
            setCustomStyle(MNColor.black_alpha0, true)
            // The first tap reads the dismiss argument through the shared Lazy.
            setPrimaryLeftAsDismiss { onDismiss.run() }
            toggleBottomDivider(false)
            setTitle(R.string.ready_to_go)
        }
        val titleComponent = TitleComponent(titleModel)
        titleComponent.attachToFragment(this)
        // The title's light content lies on a dark header; the form under it stays light.
        setBackgroundColorRes(R.color.grey_1 ifDarkLight R.color.semantic_placeholder)
        withBodyBackgroundColor(resolveColor(R.color.white ifDarkLight R.color.surface))
        withFooterBackgroundColor(resolveColor(R.color.white ifDarkLight R.color.surface))


        val title = TextModel().apply {
            setText(R.string.livestream_name_label)
            setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }
        addBodyComponent(
            TextComponent(title).withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
        )

        // Prefilled from the broadcast's current title, with a visible counter capped at the
        // configured maximum live title length.
        val nameField = LegacyEditModel().apply {
            setClearButton()
            inputText = liveBroadcast.titleText
            setShowInputLimit(true)
            inputLimit = AppConfig.getMaximumLiveTitleLength()
        }
        val nameComponent = LegacyEditComponent(nameField).apply {
            style = 90
            withTopMarginRes(R.dimen.pixel_8dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
        }
        addBodyComponent(nameComponent)
        // Every edit is written straight back to the broadcast, so its title follows the field.
        nameComponent.setTextChangeHandler { liveBroadcast.setTitle(it) }

        // Shows the parent space's avatar, name and theme border colour under the name field.
        val parentSpace = liveBroadcast.parentSpace
        BadgeView(viewContext).apply {
            setAvatarUrl(parentSpace.lightAvatarUrl)
            setLeftIconSizeOverride(24)
            setTitle(parentSpace.name)
            setRightBorderColor(parentSpace.theme.borderActiveColor)
            setSize(3)
            setFgColor(MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor))
            setBgColor(MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder))
        }.let { ViewComponent(it) }.also {
            it.withTopMarginRes(R.dimen.pixel_neg_20dp)
            it.withRightMarginRes(R.dimen.pixel_72dp)
            it.withLeftMarginRes(R.dimen.ready_to_go_horizontal_margins)
            addBodyComponent(it)
        }

        val cameraLabel = TextModel().apply {
            setText(R.string.camera)
            setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }
        addBodyComponent(
            TextComponent(cameraLabel).withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins).withTopMarginRes(R.dimen.ready_to_go_section_space_margin)
        )

        // Keeps at most two devices, the first front camera and then the first back camera; for
        // example devices [back A, front B, front C] give [front B, back A], and a phone with
        // neither gives an empty list.
        val availableCameras = AppUtil.getCameraDevices().let { cameras ->
            listOfNotNull(
                cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA },
                cameras.firstOrNull { it.type == MediaDeviceType.VIDEO_BACK_CAMERA }
            )
        }
        // Flag on: settings are read from shared preferences and a live camera preview with
        // optional blur is built.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            val model = LiveBroadcastMediaSetupModel().apply {
                (this as com.syrino.android.ui.components.todo.base.BaseComponentModel<*>).setThemeContext(liveBroadcast.parentSpace)
                setAvailableCameras(availableCameras)
                // Uses the same frontOrAny choice that the capture source's device is set to when
                // the preview is built, so the model and the running camera agree.
                setSelectedCamera(availableCameras.frontOrAny())
                setCameraMirrored(
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                        // Mirroring is saved per camera side: front defaults to on, back to off,
                        // and no selection or any other type gives unmirrored.
                        when (selectedCamera?.type) {
                            MediaDeviceType.VIDEO_FRONT_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.liveFrontCameraMirroringEnabledKey, true)
                            MediaDeviceType.VIDEO_BACK_CAMERA -> SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackCameraMirroringEnabledKey, false)
                            else -> false
                        }
                    } else {
                        selectedCamera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
                    }
                )
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    // With nothing saved yet, voice isolation starts on and blur starts off.
                    setVoiceIsolation(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, true))
                    setBlurBackground(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false))
                } else {
                    setBlurBackground(false)
                }
                // Each handler is a ReadyToGoConsumer bound to this fragment with its own integer;
                // the flag-off branch uses different integers for the same camera events.
                setOnCameraSelectedHandler(ReadyToGoConsumer(this@ReadyToGoCreatorFragment, 8))
                setOnCameraMirrorChangedHandler(ReadyToGoConsumer(this@ReadyToGoCreatorFragment, 9))
                setOnBlurBackgroundChangedHandler(ReadyToGoConsumer(this@ReadyToGoCreatorFragment, 10))
                setOnVoiceIsolationChangedHandler(ReadyToGoConsumer(this@ReadyToGoCreatorFragment, 0))
            }

            // Must be assigned before the preview below, which reads isCameraMirrored from this
            // component's model.
            mediaSetupComponent = LiveBroadcastMediaSetupComposite(model).apply {
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    // The mic meter follows the saved preference, on by default.
                    enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
                }
                withTopMarginRes(R.dimen.pixel_8dp)
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                addBodyComponent(this)
            }
            // The preview is built in local preview mode and added to the header; building it
            // starts the camera, so capture runs from setup onward until onPause.
            cameraPreviewComponent = LiveSpeakerView(requireContext()).apply {
                val cameraPreviewHeight = resolveDimen(R.dimen.live_camera_preview_height)
                isLocalPreviewMode = true
                setOnMicrophoneEnabledOrDisabled(ReadyToGoConsumer(this@ReadyToGoCreatorFragment, 1))
                initialize(
                    video = DefaultVideoRenderView(requireContext()).also { videoRenderView ->
                        videoRenderView.logger = this@ReadyToGoCreatorFragment.logger
                        // The render view is initialised with the shared EGL factory before it is
                        // added as a sink; device, mirroring and start follow, so the first frames
                        // already match the model's mirroring.
                        videoRenderView.init(eglCoreFactory)
                        cameraCaptureSource.addVideoSink(videoRenderView)
                        cameraCaptureSource.setDevice(availableCameras.frontOrAny())
                        videoRenderView.mirror =
                            mediaSetupComponent.getModel<LiveBroadcastMediaSetupModel>().isCameraMirrored
                        cameraCaptureSource.start()
                    },
                    desiredHeight = cameraPreviewHeight
                )
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                setBackgroundColor(MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder))
            }.let { ViewComponent(it) }.apply {
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    // The mask covers the video when the camera-preview preference is off; the
                    // default of true leaves it hidden.
                    getWrappedView<LiveSpeakerView>().videoMask.visible(!SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true))
                }
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                withBottomMarginRes(R.dimen.ready_to_go_section_space_margin)
                addHeaderComponent(this)
            }
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                // Runs only after the preview exists because it looks up the preview's video sink;
                // when the saved setting is on, it replaces the direct sink added above with the
                // blur chain.
                applyBlurBackground(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false))
            }
        } else {
            // Without the flag, camera, mirror and voice settings are written back to liveBroadcast
            // instead of shared preferences; the phone's cameras are listed as with the flag.
            liveBroadcast.availableCameras = availableCameras
            // No preview is built and no capture starts here, and the composite is not stored in a
            // field, so mediaSetupComponent stays unassigned on this path.
            val model = LiveBroadcastMediaSetupModel().apply {
                (this as com.syrino.android.ui.components.todo.base.BaseComponentModel<*>).setThemeContext(liveBroadcast.parentSpace)
                setOnCameraSelectedHandler(ReadyToGoConsumer(this@ReadyToGoCreatorFragment, 2))
                setOnCameraMirrorChangedHandler(ReadyToGoConsumer(this@ReadyToGoCreatorFragment, 3))
                setAvailableCameras(liveBroadcast.availableCameras)
                selectedCamera = liveBroadcast.availableCameras.frontOrAny()
                isCameraMirrored = liveBroadcast.isCameraMirrored
                isVoiceIsolation = liveBroadcast.isVoiceFocusEnabled
            }
            LiveBroadcastMediaSetupComposite(model).apply {
                withTopMarginRes(R.dimen.pixel_8dp)
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                addBodyComponent(this)
            }
        }

        val shareablesLabel = TextModel().apply {
            setText(R.string.livestream_options)
            setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
        }
        addBodyComponent(
            TextComponent(shareablesLabel)
                .withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                .withTopMarginRes(R.dimen.ready_to_go_section_space_margin)
        )
        // Initial state comes from the saved preference (default on) with the flag, or from the
        // broadcast without it; on both paths each toggle writes to liveBroadcast.shouldRecord.
        val recordCheckBoxModel = CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setText(R.string.live_recording)
            toggleChecked(
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveRecordLivestreamEnabledKey, true)
                } else {
                    liveBroadcast.shouldRecord
                }
            )
            tooltip = R.drawable.info_circle_24
            tooltipColor = MNColor.grey_4.ifDarkLight(MNColor.iconMutedColor)
            tooltipSize = 16
            setOnCheckChangedListener { toggled -> liveBroadcast.shouldRecord = toggled }
            setTooltipClickListener {
                Toast.makeText(MBApplication.context, R.string.live_recording_tooltip, Toast.LENGTH_SHORT).show()
            }
            textColorStyle = CheckBoxModel.TextColorStyle.GREY_1.ifDarkLight(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            colorStyle = CheckBoxModel.ColorStyle.SPACE
        }
        recordCheckBox = CheckBoxComponent(recordCheckBoxModel).apply {
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            addBodyComponent(this)
        }

        // Same rules as the record box, using the notify preference (default on) or
        // shouldNotifyMembers.
        val notifyCheckBoxModel = CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setText(R.string.live_notify_members)
            toggleChecked(
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveNotifyMembersEnabledKey, true)
                } else {
                    liveBroadcast.shouldNotifyMembers
                }
            )
            tooltip = R.drawable.info_circle_24
            tooltipColor = MNColor.grey_4.ifDarkLight(MNColor.iconMutedColor)
            tooltipSize = 16
            setOnCheckChangedListener { toggled -> liveBroadcast.shouldNotifyMembers = toggled }
            setTooltipClickListener {
                Toast.makeText(requireContext(), R.string.live_notify_members_tooltip, Toast.LENGTH_SHORT).show()
            }
            textColorStyle = CheckBoxModel.TextColorStyle.GREY_1.ifDarkLight(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            colorStyle = CheckBoxModel.ColorStyle.SPACE
        }
        notifyMembersCheckBox = CheckBoxComponent(notifyCheckBoxModel).apply {
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            addBodyComponent(this)
        }

        addFooterComponent(
            DividerComponent.separator(
                R.dimen.pixel_2dp,
                MNColor.grey_7.ifDarkLight(MNColor.borderColor)
            )
        )
        // Each click builds a ReadyToGoCreatorCallback from this fragment, the button model and
        // the integer 2, and passes it the click argument.
        goLiveButton.getModel<LegacyButtonModel>().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setTitle(R.string.go_live_now)
            setOnClickHandler {
                ReadyToGoCreatorCallback(this@ReadyToGoCreatorFragment, this, 2).accept(it)
            }
        }
        goLiveButton.apply {
            setStyle(ButtonStyle.LIVE_BUTTON)
            withTopMarginRes(R.dimen.pixel_26dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
        }
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            addBodyComponent(goLiveButton)
        } else {
            addFooterComponent(goLiveButton)
        }

        // Hidden from the start; onResume shows it only while the usage request is pending.
        engagementBoostSpinner = requireContext().let { SpinnerView(it) }
            .let { ViewComponent(it) }
            .apply {
                getModel<ViewComponentModel>().gone()
                getWrappedView<SpinnerView>().setSize(16)
                setHorizontalAlignment(1)
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            }.also {
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    addBodyComponent(it)
                } else {
                    addFooterComponent(it)
                }
            }

        // Holds the template text until a usage result or an error replaces it in onResume.
        engagementBoostText = TextComponent.create(
                R.string.live_engagement_boosts_usage_template,
                TextStyle.TEXT_STYLE_5_GREY_3_REGULAR
            )

        // A small arrow button that opens the engagement boost screen for the parent space.
        val button = LegacyButtonModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            size = 1
            iconRes = R.drawable.arrow_tip_forward
            iconSize = 16
            setOnClickHandler {
                Nav.goLiveBroadcastEngagementBoosts(liveBroadcast.parentSpace)
            }
        }

        // Usage text on the left and the arrow on the right; hidden until the usage request
        // returns.
        engagementBoostContainer = HorizontalSplitContainerComponent(
            HorizontalSplitContainerModel().apply {
                columnWidth = 312
                gone()
            }
        ).apply {
            setVerticalAlignment(1)
            setLeftComponent(engagementBoostText)
            setRightComponent(
                LegacyButtonComponent(button).apply {
                    withHorizontalPaddingRes(R.dimen.pixel_8dp)
                    setStyle(ButtonStyle.TEXT_SPACE)
                }
            )
            withTopMarginRes(R.dimen.pixel_6dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
        }.also {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                addBodyComponent(it)
            } else {
                addFooterComponent(it)
            }
        }

        // Shown and hidden together with the usage row.
        footerSpacer = DividerComponent
            .spaceDivider(R.dimen.pixel_36dp)
            .also {
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    addBodyComponent(it)
                } else {
                    addFooterComponent(it)
                }
            }
    }

    // Does nothing unless the flag is on, the only case in which the preview and media setup
    // exist. It stores the choice in the media setup model, detaches the preview and both
    // processors from the capture source, then reattaches: with blur, frames go from the capture
    // source to the strong processor, then the weak one, then the preview; without blur, straight
    // to the preview.
    fun applyBlurBackground(blur: Boolean) {
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            mediaSetupComponent.getModel<LiveBroadcastMediaSetupModel>().setBlurBackground(blur)
            cameraCaptureSource.apply {
                removeVideoSink(cameraPreviewComponent.getWrappedView<LiveSpeakerView>().video)
                removeVideoSink(strongBlurProcessor)
                removeVideoSink(weakBlurProcessor)
                if (blur) {
                    // Camera frames pass through both blur processors before reaching the preview
                    addVideoSink(strongBlurProcessor)
                    strongBlurProcessor.addVideoSink(weakBlurProcessor)
                    weakBlurProcessor.addVideoSink(cameraPreviewComponent.getWrappedView<LiveSpeakerView>().video)
                } else {
                    addVideoSink(cameraPreviewComponent.getWrappedView<LiveSpeakerView>().video)
                }
            }
        }
    }

    override fun onResume()
    {
        super.onResume()

        // Restarts capture only if onPause stopped it, so a first resume with capture already
        // running does not start it twice.
        if (captureStopped) {
            cameraCaptureSource.start()
            captureStopped = false
        }

        // While usage loads the row and spacer are hidden and the spinner is shown; both callbacks
        // below reverse this.
        engagementBoostContainer.getModel<HorizontalSplitContainerModel>().gone()
        engagementBoostSpinner.getModel<ViewComponentModel>().show()
        footerSpacer.getModel<DividerModel>().gone()

        // LiveSpace.getUsage receives this fragment, a success callback with the usage and a
        // failure callback.
        LiveSpace.getUsage(
            this,
            { usage ->
                (usage.percentUsed() < 100).also {
                    // The go-live button is enabled only below 100 percent used: 99 enables it,
                    // 100 or more disables it.
                    goLiveButton.getModel<LegacyButtonModel>().disabled = !it
                }

                engagementBoostContainer.getModel<HorizontalSplitContainerModel>().visible()
                engagementBoostSpinner.getModel<ViewComponentModel>().gone()
                footerSpacer.getModel<DividerModel>().visible()

                val remaining = usage.remaining
                val percentUsed = usage.percentUsed()

                // Cases are checked in order: remaining 0 gives the none-remaining text even at 40
                // percent used; remaining 5 at 60 percent shows the usage name with every "|"
                // removed, so "a|b" becomes "ab"; remaining 5 at 100 percent gives the all-used
                // text.
                val usageText = when {
                    remaining < 1 -> R.string.live_engagement_boosts_usage_none_remaining_template.asString()
                    percentUsed < 100 -> MNString.fromString(usage.name.replace("|", ""))
                    else -> R.string.live_engagement_boosts_usage_all_used_template.asString()
                }

                engagementBoostText.getModel<TextModel>().apply { text = usageText }.markDirty()
            },
            {
                engagementBoostContainer.getModel<HorizontalSplitContainerModel>().visible()
                engagementBoostSpinner.getModel<ViewComponentModel>().gone()
                footerSpacer.getModel<DividerModel>().visible()

                // On failure the row shows the error text and the go-live button keeps whatever
                // disabled state it had.
                engagementBoostText.getModel<TextModel>().apply { text = R.string.live_engagement_boosts_usage_error.asString() }.markDirty()
            }
        )
    }

    override fun onPause()
    {
        super.onPause()
        // cameraPreviewComponent exists only with the flag, so without it capture was never
        // started and nothing is stopped; the captureStopped check keeps a second pause from
        // stopping again.
        if (::cameraPreviewComponent.isInitialized && !captureStopped) {
            cameraCaptureSource.stop()
            captureStopped = true
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // mediaSetupComponent is destroyed only when the flag branch assigned it; the capture
        // source and both processors are created with the fragment, so they are released on every
        // destroy.
        if (::mediaSetupComponent.isInitialized) mediaSetupComponent.destroy()
        cameraCaptureSource.release()
        strongBlurProcessor.release()
        weakBlurProcessor.release()
    }

    companion object
    {
        // Packs the four values into the bundle under the keys the lazy properties read. Each is
        // cast to Serializable, so a broadcast or callback that is not serializable throws here;
        // success and error default to consumers that do nothing.
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer {},
            onError: MNConsumer<CommandError> = MNConsumer {}
        ): ReadyToGoCreatorFragment {
            val fragment = ReadyToGoCreatorFragment()
            // A freshly constructed fragment has no arguments, so a new Bundle is made in that
            // case.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }
    }
}
