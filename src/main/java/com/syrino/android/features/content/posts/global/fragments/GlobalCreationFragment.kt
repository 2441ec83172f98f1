package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui.bindings.DefaultValueProvider

/**
 * The global "create" screen: pick the space first, then what to create there. Back from the
 * kinds of content goes back to the space picker.
 */
class GlobalCreationFragment : com.syrino.android.ui.fragments.compose.BaseComposeFragment<GlobalCreationFragmentModel>() {

    override val viewModel: GlobalCreationFragmentModel by viewModels(
        factoryProducer = { DefaultValueProvider(6).invoke() as androidx.lifecycle.ViewModelProvider.Factory }
    )

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        Content(PaddingValues(16.dp))
    }

    /** [feature] was chosen in the chosen space: the screen that opened this one gets it, and this one closes. */
    private fun onFeatureChosen(feature: com.syrino.android.features.content.posts.global.data.SelectableFeature) {
        com.syrino.android.ui.fragments.MBFragment.postResult(requestID, feature)
        finish()
    }

    /** The picker or the kinds of content, inside [padding]. */
    @Composable
    fun Content(padding: PaddingValues) {
        val model = viewModel
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (model.selectingSpace) {
                val selection = model.spaceSelectionModel
                TextField(state = selection.searchModel.textFieldState, modifier = Modifier.fillMaxWidth())
                LazyColumn {
                    items(selection.visibleSpaces) { space ->
                        Text(space.name, Modifier.fillMaxWidth().clickable { model.selectSpace(space) }.padding(vertical = 12.dp))
                    }
                }
            } else {
                Text(model.selectedSpace?.name.orEmpty(), Modifier.clickable { app.binding2.BindingLambda(model, 9).invoke() }.padding(vertical = 12.dp))
                LazyColumn {
                    items(model.features) { feature ->
                        Text(feature.label, Modifier.fillMaxWidth().clickable { onFeatureChosen(feature) }.padding(vertical = 12.dp))
                    }
                }
            }
        }
    }
}
