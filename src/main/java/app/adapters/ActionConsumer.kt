/*
 * Runs one action chosen by the integer kind fixed at construction and ignores or casts the
 * argument to suit that kind. Some kinds open a help, privacy or terms page, some start an
 * onboarding strategy, some show a camera screen or an error dialog, and the rest do nothing. The
 * only state is kind, which is Serializable.
 */
package app.adapters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ActionConsumer(private val kind: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(control: Any) {
        // Kinds 0 to 16 and 22 to 25 are no-ops, so the argument is never read and may be of any
        // type.
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {}
            6 -> {}
            7 -> {}
            8 -> {}
            9 -> {}
            10 -> {}
            11 -> {}
            12 -> {}
            13 -> {}
            14 -> {}
            15 -> {}
            16 -> {}
            // For kinds 17 and 18 the argument must be a Boolean, and anything else throws
            // ClassCastException. False shows nothing.
            17 -> if (control as Boolean) {
                CameraFragment.createForExistingUser(true).show()
            }

            18 -> if (control as Boolean) {
                CameraFragment.createForExistingUser(true).show()
            }

            // The argument is ignored here, and a null navigator throws NullPointerException.
            19 -> ExternalOnboarding.navigator!!.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            20 -> AppUtil.launchBrowser(AppConfig.privacyPolicyLink)
            21 -> AppUtil.launchBrowser(AppConfig.termsOfUseLink)
            22 -> {}
            23 -> {}
            24 -> {}
            25 -> {}
            26 -> {
                DialogUtil.showError(control as CommandError)
            }

            27 -> AppUtil.launchBrowser(AppConfig.helpPageLink)
            28 -> DialogUtil.showError(control as CommandError)
            else -> AppUtil.launchBrowser(AppConfig.helpPageLink)
        }
    }
}
