package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One network found by the search; choosing it hands [result] on. */
class ExternalSearchNetworkResultModel(var result: NetworkData) : BaseComponentModel<ExternalSearchNetworkResultModel>() {
    val name: String get() = result.name
}
