/*
 * Hosts a Compose picker for one custom field. The view model is built from the field in the
 * fragment's arguments and holds the selection. The screen puts a search box over the selectable
 * entries, and the title bar shows the field's title and a done button. Going back reads the view
 * model's current selection and posts it to the opener under requestID before back navigation goes
 * on.
 */
package com.syrino.android.features.customfields.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.compose.lambda.DoneButtonSlot
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Picks the member's answers to one custom field (argument "custom_field"); going back hands the
 * chosen answers to the screen that opened it as a [CustomFieldEditResult].
 */
class CustomFieldsDrilldownFragment : BaseComposeFragment<CustomFieldsDrilldownFragmentModel>(), CurrentNetworkContext {

    /**
     * The factory gets the argument field, or CustomField.EMPTY when it is missing. viewModels
     * keeps one model for the fragment's lifetime, so the selection outlasts recreations of the
     * view.
     */
    override val viewModel: CustomFieldsDrilldownFragmentModel by viewModels {
        CustomFieldsDrilldownFragmentModel.Factory(getArgumentSafe(ARGUMENT_CUSTOM_FIELD, CustomField.EMPTY))
    }

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        MNTheme {
            // The search slot and the entry list are both built from the same
            // drilldownSelectionModel.
            CustomFieldsDrilldownScreen(
                { SearchComponent(viewModel.drilldownSelectionModel.searchModel) },
                viewModel.drilldownSelectionModel,
            )
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            // SpaceBetween puts the title and the done button at opposite ends of the row.
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(viewModel.customField.title)
                with(DoneButtonSlot(this@CustomFieldsDrilldownFragment)) { invoke() }
            }
        }
    }

    /** The chosen answers go back to the opener; back navigation then goes on. */
    override fun onBack(onContinueBack: MNAction?) {
        val field = viewModel.customField
        // An invalid field (id 0, as with EMPTY from a missing argument) posts nothing, so the
        // opener gets no result.
        if (field.isValid()) {
            // selectedSegments is computed at this moment, so it holds every choice made up to
            // going back.
            MBFragment.postResult(requestID, CustomFieldEditResult(field.id, viewModel.selectedSegments))
        }
        // Back navigation goes on whether or not a result was posted.
        onContinueBack?.run()
    }

    /**
     * Both directions report scrollable whatever the list's position.
     */
    override fun canScrollUp(): Boolean = true

    override fun canScrollDown(): Boolean = true

    override fun isPopupNavigation(): Boolean = true

    companion object {
        /**
         * The same key is written by createFor and read by the view model factory, so the two must
         * stay equal.
         */
        const val ARGUMENT_CUSTOM_FIELD = "custom_field"

        /** Tags the reload of the member's custom fields after an edit here. */
        const val CUSTOM_FIELD_MODEL_ID = "custom_field_drilldown"

        /** The picker of [field]'s answers. */
        @JvmStatic
        fun createFor(field: CustomField): CustomFieldsDrilldownFragment =
            CustomFieldsDrilldownFragment().withArgs(ARGUMENT_CUSTOM_FIELD to field)
    }
}
