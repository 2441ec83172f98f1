package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A network the member already belongs to, in the list of saved networks; a tap switches to it. */
class ExternalNavigateToNetworkListItem(
    /** The network's id as text (null when unknown). */
    val networkId: String?,
    val name: String,
    val iconUrl: String = ""
) : BaseComponentModel<ExternalNavigateToNetworkListItem>() {

    companion object {
        @JvmStatic
        fun from(network: NetworkData): ExternalNavigateToNetworkListItem =
            ExternalNavigateToNetworkListItem(network.id.toString(), network.name)
    }
}
