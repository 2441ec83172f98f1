package com.syrino.android.features.settings.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import settings.callbacks.ProductSpaceDelegate

/** The spaces of a bundle: one navigation row each (ProductSpaceDelegate). */
class SettingsProductListItemAdapter :
    ListDelegationAdapter<List<OwnableSpace>>(ProductSpaceDelegate()) {

    init {
        items = emptyList()
    }

    /** The rows of the list. */
    class BodyAdapter {
        /** A row: a navigation button component drawn in [view]. */
        class BodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val component: NavigationButtonComponent = NavigationButtonComponent(NavigationButtonModel()).also { it.bindView(view) }
        }
    }
}
