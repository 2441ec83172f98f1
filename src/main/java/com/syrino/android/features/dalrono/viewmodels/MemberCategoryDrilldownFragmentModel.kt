/*
 * Holds the state for a member-category drilldown screen: a pageable data model, and a drilldown
 * selection model that pages through that same model. The selection model starts with one level
 * and its categories expanded. If the current user has a segment, that segment is added as the
 * only preselected item. This happens once, at construction, so later changes to the user do not
 * reach an existing instance.
 */
package com.syrino.android.features.dalrono.viewmodels

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.features.dalrono.models.MemberCategoryPageableModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class MemberCategoryDrilldownFragmentModel : BaseComposeFragmentModel<MemberCategoryDrilldownFragmentModel>() {
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T {
            // Only this exact class is accepted; asking the factory for any other ViewModel class,
            // including a subclass or superclass, throws.
            if (modelClass != MemberCategoryDrilldownFragmentModel::class) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return MemberCategoryDrilldownFragmentModel() as T
        }
    }

    /**
     * Must stay declared above drilldownModel: property initializers run top to bottom, and
     * drilldownModel hands this same instance over as its pageableDataModel, which would otherwise
     * still be null.
     */
    val memberCategoryPageableModel = MemberCategoryPageableModel()

    val drilldownModel: DrilldownSelectionModel<Segment> = DrilldownSelectionModel(
        searchModel = SearchModel(),
        initialLevelCount = mutableIntStateOf(1),
        initialCategoriesExpanded = mutableStateOf(true),
        preselectedItems = mutableStateListOf<DrilldownRendererData>().apply {
            if (User.current().hasSegment()) {
                add(
                    if (User.current().segmentId > -1L) {
                        DrilldownRendererData.RegularItem(
                            item = SegmentImpl(SegmentData().apply {
                                id = User.current().segmentId
                                title = User.current().segmentTitle
                            }),
                            title = User.current().segmentTitle,
                            contextId = User.current().segmentId.toString(),
                            isCloseWithParent = true
                        )
                    } else {
                        DrilldownRendererData.CustomItem(
                            id = User.current().segmentTitle,
                            title = User.current().segmentTitle,
                            isCloseWithParent = true
                        )
                    }
                )
            }
        },
        pageableDataModel = memberCategoryPageableModel
    )

}
