/*
 * Drives the splash boot sequence in two stages. Branch 0 receives the continue-boot result and,
 * unless the flow was rerouted, calls finishBoot with a branch 1 copy of itself. Branch 1 then
 * advances onboarding. A true value means control was handed elsewhere, so neither stage does
 * anything more. startTime is carried into the second stage so the minimum display time is counted
 * from the original start.
 */
package app.consumers

import android.os.SystemClock
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import app.lambdas.DispatchFunction0
import java.io.Serializable
import timber.log.Timber

class SplashBootConsumer(val startTime: Long, val fragment: ExternalSplashComposeFragment, val branch: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (branch) {
      0 -> {
        val casted = value as Boolean
        Timber.d("Continue Boot Completed...")
        when {
          casted -> {
            Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
          }
          else -> {
            Timber.d("Boot Flow Continuing to Finish Boot...")
            App.finishBoot(null, SplashBootConsumer(startTime, fragment, 1))
          }
        }
      }
      else -> {
        val casted = value as Boolean
        Timber.d("Finish Boot Completed...")
        when {
          casted -> {
            Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
          }
          else -> {
            // Keep the splash shown for at least 2000 ms after it started
            val delayToUse = startTime + 2000L - SystemClock.elapsedRealtime()
            // startTime must come from SystemClock.elapsedRealtime for this difference to mean
            // anything. For example, if it started at 10000 and the clock now reads 11500, the
            // delay is 500 ms; at 12300 the result is -300, so onboarding advances at once.
            when {
              delayToUse <= 0L -> {
                Timber.d("Continuing Onboarding...")
                fragment.viewModel.strategy.goForward()
              }
              else -> {
                Timber.d("Started delay of ${delayToUse}ms before continuing onboarding.")
                MNDelayed(delayToUse, DispatchFunction0(fragment, 16)::invoke).run()
              }
            }
          }
        }
      }
    }
  }
}
