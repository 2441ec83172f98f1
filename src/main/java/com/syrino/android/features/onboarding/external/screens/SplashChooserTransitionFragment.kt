package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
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
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The short passage from the splash to the chooser in the multi-network app: the app's name stays
 * a moment, then the strategy goes on (DispatchFunction0 kind 17, only while this screen is still
 * the strategy's current one).
 */
class SplashChooserTransitionFragment : BaseComposeFragment<SplashChooserTransitionFragment.Model>() {

    /** The passage's place in its strategy. */
    class Model : BaseComposeFragmentModel<Model>() {
        lateinit var strategy: ExternalStrategy
        var screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE
        val strategyType: ExternalOnboardingStrategy get() = strategy.type
    }

    override val viewModel: Model = Model()

    /** Binds this screen to [strategy] at [screen] (done by the strategy before showing it). */
    fun bindStrategy(strategy: ExternalStrategy, screen: ExternalOnboardingScreen = strategy.currentScreenType) {
        viewModel.strategy = strategy
        viewModel.screen = screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (runCatching { viewModel.strategy }.isFailure) {
            ExternalOnboarding.navigator.currentStrategy?.let { bindStrategy(it) } ?: return
        }
        runWithDelay(Runnable { DispatchFunction0(this, 17).invoke() }, TRANSITION_MS)
    }

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color(0xFF1B1B2F)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.app_name), color = Color.White, fontSize = 32.sp)
        }
    }

    private companion object {
        /** How long the passage shows. */
        const val TRANSITION_MS = 800L
    }
}
