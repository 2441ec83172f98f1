package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/** The network chooser: find your network, create one, or have your networks e-mailed to you. */
class ExternalChooserComposeFragment : BaseComposeFragment<ExternalChooserComposeFragment.Model>() {

    class Model : BaseComposeFragmentModel<Model>() {
        var strategy: ExternalStrategy? = null
        val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.CHOOSER
    }

    override val viewModel: Model = Model()

    fun bindStrategy(strategy: ExternalStrategy) {
        viewModel.strategy = strategy
    }

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Button(onClick = { viewModel.strategy?.goForward() }) { Text(stringResource(R.string.find_your_network)) }
            TextButton(onClick = { ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK) }) {
                Text(stringResource(R.string.create_a_network))
            }
            TextButton(onClick = { ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS) }) {
                Text(stringResource(R.string.email_me_my_networks))
            }
        }
    }
}
