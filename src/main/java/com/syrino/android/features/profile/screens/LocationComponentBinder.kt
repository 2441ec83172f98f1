package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.LocationData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.recycler.ComponentBinder

/**
 * The row binder of the location search's component list (the name the compiled screen gave its
 * anonymous binder): each place is a text row with its full name; tapping it picks that place.
 */
class `SearchLocationFragment$createLocationComponentAdapter$1$1`(private val fragment: SearchLocationFragment) : ComponentBinder<LocationData> {
    override fun canBind(data: LocationData): Boolean = true

    override fun createComponent(): BaseComponent<*, *> = TextComponent.create("", TextStyle.MENU_SECONDARY_TITLE)

    override fun populateComponent(component: BaseComponent<*, *>, data: LocationData) {
        (component as TextComponent).model.setText(data.location)
            .setOnClickHandler(MNConsumer { fragment.setLocation(data) })
            .markDirty()
    }
}
