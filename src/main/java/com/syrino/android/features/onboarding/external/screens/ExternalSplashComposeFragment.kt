/*
 * Shows the app's name and tagline on a dark background while the app finishes booting. The first
 * onViewCreated makes sure the model has a strategy, taking the navigator's current one when the
 * strategy never bound itself. It then hands the rest of the boot to App.continueBoot with a
 * SplashBootConsumer that carries the moment the boot began. A flag on the fragment keeps a
 * recreated view from starting the boot a second time.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.consumers.SplashBootConsumer
import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The first screen: the app's name while the app boots (configuration, saved session). With a
 * session the main screens follow; without one the strategy goes on, at least 2 s after the
 * splash appeared ([SplashBootConsumer]).
 */
class ExternalSplashComposeFragment : BaseComposeFragment<ExternalSplashComposeFragment.Model>() {

    /** The splash's place in its strategy. */
    class Model : BaseComposeFragmentModel<Model>() {
        lateinit var strategy: ExternalStrategy
        var screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH
        /**
         * Reads through the lateinit strategy, so this throws until bindStrategy or the navigator
         * fallback has set it.
         */
        val strategyType: ExternalOnboardingStrategy get() = strategy.type
    }

    override val viewModel: Model = Model()

    /**
     * Lives on the fragment, not the view, so a view rebuilt on the same instance skips the boot.
     */
    private var bootStarted = false

    /** Binds this splash to [strategy] (done by the strategy before showing it). */
    fun bindStrategy(strategy: ExternalStrategy) {
        viewModel.strategy = strategy
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!bootStarted) {
            bootStarted = true
            // When neither a bound nor a current strategy exists, the model stays unbound and the
            // boot still goes on.
            if (!isStrategyBound()) ExternalOnboarding.navigator.currentStrategy?.let { viewModel.strategy = it }
            // The start time comes from elapsedRealtime, a monotonic clock, so changing the wall
            // clock cannot stretch or cut the wait.
            App.continueBoot(this, SplashBootConsumer(SystemClock.elapsedRealtime(), this, 0))
        }
    }

    /**
     * Reading an unset lateinit throws, and runCatching turns that throw into false.
     */
    private fun isStrategyBound(): Boolean = runCatching { viewModel.strategy }.isSuccess

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color(0xFF1B1B2F)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.app_name), color = Color.White, fontSize = 32.sp)
            // Alpha 0xCC is 204 of 255, about 80% opaque white, so the tagline is dimmer than the
            // name.
            Text(stringResource(R.string.splash_tagline), color = Color(0xCCFFFFFF), fontSize = 14.sp)
        }
    }
}
