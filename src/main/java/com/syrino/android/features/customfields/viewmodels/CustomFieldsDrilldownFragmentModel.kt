package com.syrino.android.features.customfields.viewmodels

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The state of the custom field picker: [customField] and a [drilldownSelectionModel] that starts
 * with the member's answers chosen.
 */
class CustomFieldsDrilldownFragmentModel(
    val customField: CustomField,
) : BaseComposeFragmentModel<CustomFieldsDrilldownFragmentModel>() {

    /** The picker: the member's answers to [customField], chosen at first. */
    val drilldownSelectionModel: DrilldownSelectionModel<Segment> =
        DrilldownSelectionModel(
            SearchModel(),
            mutableIntStateOf(1),
            mutableStateOf(false),
            mutableStateListOf<DrilldownRendererData>().also { list ->
                customField.getSegments().forEach { segment ->
                    list.add(DrilldownRendererData.RegularItem(segment, segment.name, segment.id.toString()))
                }
            },
        )

    /** The answers chosen; a typed entry is a custom segment of its text. */
    val selectedSegments: List<Segment>
        get() = drilldownSelectionModel.selectedItems.mapNotNull {
            if (it is DrilldownRendererData.CustomItem) SegmentImpl.createCustom(it.title, customField.responseType)
            else (it as? DrilldownRendererData.RegularItem)?.value as? Segment
        }

    /** Makes the model of the picker of [customField]; any other class is refused. */
    class Factory(private val customField: CustomField) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T {
            if (modelClass == CustomFieldsDrilldownFragmentModel::class) return CustomFieldsDrilldownFragmentModel(customField) as T
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
