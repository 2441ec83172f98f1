package com.syrino.android.features.invite.components

import android.view.View
import android.widget.TextView
import app.ui.listeners2.MultiClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The "invite members" card shown among members: its button tells [clickCallback], records the
 * click and opens the invite screen (MultiClickListener action 5).
 */
class AmbassadorCardComponent(model: Model = Model()) :
    BaseComponent<AmbassadorCardComponent, AmbassadorCardComponent.Model>(model) {

    /** The card has no state of its own beyond the base model's. */
    class Model : BaseComponentModel<Model>()

    /** Hears the invite button's taps before the invite screen opens. */
    var clickCallback: MNConsumer<AmbassadorCardComponent>? = null

    override fun getLayoutResource(): Int = R.layout.component_ambassador_card

    override fun onInitializeLayout(view: View) {
        view.findViewById<TextView>(R.id.ambassador_card_button).setOnClickListener(MultiClickListener(this, 5))
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
