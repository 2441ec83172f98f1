package com.syrino.android.app.navigation.data

import com.syrino.android.app.models.spaces.features.api.Feature
import java.io.Serializable

/**
 * Where the app reopens on the next start (kept as JSON in the shared preferences): a network-wide
 * feature, a collection of spaces or a flex space.
 */
data class StickyNavigationDestination(
    val type: Type = Type.GLOBAL_FEATURE,
    /** The feature's name for GLOBAL_FEATURE. */
    val selectedFeature: String? = null,
    /** The collection's id for COLLECTION. */
    val collectionId: Long = -1L,
    /** The space's id for FLEX_SPACE. */
    val spaceId: Long = -1L
) : Serializable {

    enum class Type { GLOBAL_FEATURE, COLLECTION, FLEX_SPACE }

    /** The id of what the destination names (collection or space; -1 for a feature). */
    val entityId: Long
        get() = when (type) {
            Type.GLOBAL_FEATURE -> -1L
            Type.COLLECTION -> collectionId
            Type.FLEX_SPACE -> spaceId
        }

    /** False when the destination lacks what its type needs (as after reading damaged JSON). */
    val isValid: Boolean
        get() = when (type) {
            Type.GLOBAL_FEATURE -> !selectedFeature.isNullOrBlank()
            Type.COLLECTION -> collectionId > 0
            Type.FLEX_SPACE -> spaceId > 0
        }

    companion object {
        @JvmStatic
        fun createForGlobalFeature(feature: Feature) =
            StickyNavigationDestination(Type.GLOBAL_FEATURE, selectedFeature = feature.name)

        @JvmStatic
        fun createForCollection(collectionId: Long) =
            StickyNavigationDestination(Type.COLLECTION, collectionId = collectionId)

        @JvmStatic
        fun createForFlexSpace(spaceId: Long) =
            StickyNavigationDestination(Type.FLEX_SPACE, spaceId = spaceId)
    }
}
