package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The "Add a network" row of a network list; its click handler starts finding or joining one. */
class ExternalAddANetworkModel : BaseComponentModel<ExternalAddANetworkModel>() {
    var title: MNString = MNString.fromStringRes(R.string.add_a_network)
}
