/*
 * Applies one setting or UI update on the creator's ready-to-go screen, chosen by actionId, with
 * param as the value delivered through MNConsumer. Most ids cast param to the type they expect
 * (Boolean, MediaDevice or LiveSpaceUsageData). They then push it into the fragment's
 * liveBroadcast, capture source, preview view or components, while ids 5, 6 and 7 ignore param.
 * Ids 4 and 5 both hide the engagement-boost spinner, and any id outside 0 to 9 toggles background
 * blur.
 */
package app.livebroadcast

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.time.temporal.ChronoUnit

class ReadyToGoConsumer(
    private val fragment: ReadyToGoCreatorFragment,
    private val actionId: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(param: Any?) {
        with(fragment) {
            when (actionId) {
                0 -> {
                    // A param of the wrong type, or null, makes the cast throw out of
                    // acceptThrows.
                    liveBroadcast.voiceFocusEnabled = param as Boolean
                }
                1 -> {
                    mediaSetupComponent.enableMicMeter(param as Boolean)
                }
                2 -> {
                    // Id 2 sets the broadcast's selected camera, while id 8 writes the device
                    // straight to cameraCaptureSource.
                    liveBroadcast.selectedCamera = param as MediaDevice
                }
                3 -> {
                    liveBroadcast.cameraMirrored = param as Boolean
                }
                4 -> {
                    val usageData = param as LiveSpaceUsageData

                    // Empty usage data leaves the boost container unchanged, but the spinner below
                    // is hidden either way.
                    if (usageData.isNotEmpty) {
                        with(engagementBoostText.model as TextModel) {
                            // For example, 2.75 gives totalHours 2 and minutes 0.75 × 60 = 45. A
                            // value of -1.5 gives 0 hours, and the -90 minutes are clamped to 0.
                            val remainingTotalHours = usageData.remainingHours
                            val totalHours = remainingTotalHours.toInt().coerceAtLeast(0)
                            // MINUTES.duration.seconds is 60, turning a fraction of an hour into
                            // minutes.
                            val totalMinutes = ((remainingTotalHours - totalHours) * ChronoUnit.MINUTES.duration.seconds)
                                .toInt()
                                .coerceAtLeast(0)

                            text = MNString.fromString(
                                resolveString(
                                    R.string.live_engagement_boosts_usage_template,
                                    totalHours,
                                    totalMinutes,
                                    usageData.maxAttendees
                                )
                            )

                            markDirty()
                        }

                        (engagementBoostContainer.model as HorizontalSplitContainerModel).show()
                    }

                    (engagementBoostSpinner.model as ViewComponentModel).gone()
                }
                // The footer spacer is shown here in place of the boost container.
                5 -> {
                    (engagementBoostSpinner.model as ViewComponentModel).gone()
                    (footerSpacer.model as DividerModel).show()
                }
                6 -> {
                    DialogUtil.showInfo(MNString.fromStringRes(R.string.live_notification_tooltip_template, liveBroadcast.parentSpace.siloName))
                }
                7 -> {
                    // beforeUpgradeAction runs before the billing upgrade page is shown.
                    beforeUpgradeAction.value.run()
                    WebUiNavigator
                        .inNetwork()
                        .settingsBillingUpgrade()
                        .show()
                }
                8 -> {
                    cameraCaptureSource.device = param as MediaDevice
                }
                9 -> {
                    (cameraPreviewComponent.wrappedView as LiveSpeakerView).video.mirror = param as Boolean
                }
                else -> {
                    // Any unmatched actionId, including a negative one, lands here and needs a
                    // Boolean param.
                    applyBlurBackground(param as Boolean)
                }
            }
        }
    }
}
