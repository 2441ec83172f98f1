package com.syrino.android.features.settings.viewmodels

import androidx.lifecycle.viewModelScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The member's answers to the network's private questions (custom fields only hosts see):
 * [fields] once [load]ed, [isLoading] meanwhile. [saveToServerOnBack] is cleared once saved, so
 * leaving the screen does not save again.
 */
class SettingsPrivateResponsesFragmentModel : BaseComposeFragmentModel<SettingsPrivateResponsesFragmentModel>() {

    val fields = MutableStateFlow<List<CustomField>>(emptyList())
    val isLoading = MutableStateFlow(false)
    val saveToServerOnBack = MutableStateFlow(true)
    /** The custom field to scroll to (0: none). */
    var scrollToFieldId: Long = 0L

    /** Loads the member's private questions, answered or not. */
    fun load() {
        if (!User.hasCurrent()) return
        isLoading.value = true
        viewModelScope.launch {
            val page = NetworkPresenter.getMemberCustomFields(
                User.current().id, CustomFieldVisiblityType.PRIVATE, true, 1, 50,
                MNConsumer { Timber.w("Could not load private responses: %s", it.message) },
            )
            fields.value = page?.items?.map { it.toCustomField() } ?: emptyList()
            isLoading.value = false
        }
    }

    // region editing an answer
    /** The result id of the open answer editor, null when none is open. */
    var customFieldRequestId: String? = null
        private set

    /** Opens the editor of [field]'s answer; the answer comes back as that screen's result. */
    fun onCustomFieldEdit(field: CustomField) {
        customFieldRequestId = com.syrino.android.app.navigation.FragmentNavigator.showFragmentForResult(
            com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment.createFor(field))
    }
    // endregion
}
