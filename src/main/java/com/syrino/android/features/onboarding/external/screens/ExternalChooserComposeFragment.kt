/*
 * A Compose screen for the network chooser: three tappable choices, each passing a ChooserConsumer
 * the chooser's model and a kind number, and passing that consumer's accept a button or text
 * model. The fragment holds only the strategy and the screen id in its Model. The chooser's own
 * model is made by the bound strategy on first use, so bindStrategy must be called before the
 * member taps anything.
 */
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
import app.consumers.ChooserConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.TextModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/** The network chooser: find your network, create one, or have your networks e-mailed to you. */
class ExternalChooserComposeFragment : BaseComposeFragment<ExternalChooserComposeFragment.Model>() {

    /**
     * Holds the fragment's state: the strategy given through bindStrategy, and the fixed screen
     * id.
     */
    class Model : BaseComposeFragmentModel<Model>() {
        var strategy: ExternalStrategy? = null
        /**
         * Always CHOOSER, the same screen that is passed to createViewModel below.
         */
        val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.CHOOSER
    }

    override val viewModel: Model = Model()

    /**
     * Must run before the first tap, because chooserModel's initializer dereferences the strategy
     * with !!.
     */
    fun bindStrategy(strategy: ExternalStrategy) {
        viewModel.strategy = strategy
    }

    /** The chooser's model in the bound strategy: what ChooserConsumer acts on. */
    val chooserModel: ExternalChooserFragmentModel by lazy {
        // Being lazy, the model is created once, from whichever strategy is bound at the first
        // tap; binding another strategy later does not replace it, and a null strategy at that
        // moment throws a NullPointerException.
        viewModel.strategy!!.createViewModel(this, ExternalOnboardingScreen.CHOOSER) as ExternalChooserFragmentModel
    }

    /**
     * These models are not drawn; they are only handed to ChooserConsumer.accept, while the
     * Compose buttons show their own text from the same string resources.
     */
    private val findButton = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.find_your_network)) }
    private val createButton = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.create_a_network)) }
    private val findYoursText = TextModel().apply { setText(R.string.email_me_my_networks) }

    /** Find (ChooserConsumer 2: the strategy goes on to the search), create (1), have them e-mailed (0). */
    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        // The three choices are stacked and centred in the full screen; only Find uses a filled
        // Button, the others are text buttons.
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Button(onClick = { ChooserConsumer(chooserModel, 2).accept(findButton) }) { Text(stringResource(R.string.find_your_network)) }
            TextButton(onClick = { ChooserConsumer(chooserModel, 1).accept(createButton) }) {
                Text(stringResource(R.string.create_a_network))
            }
            TextButton(onClick = { ChooserConsumer(chooserModel, 0).accept(findYoursText) }) {
                Text(stringResource(R.string.email_me_my_networks))
            }
        }
    }
}
