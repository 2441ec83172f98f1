package com.syrino.android.features.content.posts.global.components

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.content.posts.global.data.SelectableFeature

/**
 * The state of [FeatureSelectionScreen]: the space content is created in, a back action, and what
 * happens when a feature is picked ([onSelect]). [onFeatureSelected] runs the action that the
 * pick resolved to (the editor to open).
 */
class FeatureSelectionModel(
    var selectedSpace: OwnableSpace,
    val onBack: () -> Unit,
    private val onSelect: (OwnableSpace, SelectableFeature) -> Unit
) {
    /** The last feature picked, null before any pick. */
    var selectedFeature: SelectableFeature? = null
        private set

    /** The member tapped [feature]. */
    fun onSelectOption(feature: SelectableFeature) {
        selectedFeature = feature
        onSelect(selectedSpace, feature)
    }

    /** Runs the action chosen for the picked feature. */
    fun onFeatureSelected(action: () -> Unit) {
        action()
    }
}
