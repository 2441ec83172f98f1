package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The global "create" screen's state: first the space to create in ([selectingSpace] while the
 * picker shows), then the kind of content ([SelectableFeature]).
 */
class GlobalCreationFragmentModel : BaseComposeFragmentModel<GlobalCreationFragmentModel>() {

    /** True while the space picker shows; false once a space is chosen. */
    var selectingSpace: Boolean by mutableStateOf(true)

    /** The space chosen, null before the member picks one. */
    var selectedSpace: OwnableSpace? by mutableStateOf(null)
        private set

    /** The spaces loaded for the picker. */
    val spacesModel: GlobalCreationSpacesPageableModel = GlobalCreationSpacesPageableModel()

    val spaceSelectionModel: SpaceSelectionModel = SpaceSelectionModel { memberSpaces() }

    /** The member's spaces: those loaded, else the cached spaces the member belongs to. */
    private fun memberSpaces(): List<Tag> =
        spacesModel.spaces.ifEmpty { Spaces.mapNotNull { space -> (space as? OwnableSpace)?.takeIf { it.isMember }?.let(Tag::from) } }

    /** The member picked [space]: the kinds of content show. */
    fun selectSpace(space: Tag) {
        selectedSpace = OwnableSpace.get(space.id)
        selectingSpace = false
    }

    /** The kinds of content offered. */
    val features: List<SelectableFeature> get() = SelectableFeature.entries

    /** Makes the screen's model. */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T {
            if (modelClass != GlobalCreationFragmentModel::class) throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            return GlobalCreationFragmentModel() as T
        }
    }
}
