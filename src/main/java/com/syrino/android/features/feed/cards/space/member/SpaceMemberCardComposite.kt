package com.syrino.android.features.feed.cards.space.member

import android.widget.TextView
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** A feed card of a space the member belongs to; its main tap opens the space. */
class SpaceMemberCardModel(val space: SolmeBex) : BaseComponentModel<SpaceMemberCardModel>() {
    /** Opens the space. */
    fun handlePrimaryNavigation() {
        FragmentNavigator.navigateToSpace(space)
    }
}

/** Shows a [SpaceMemberCardModel]: the space's name and description. */
class SpaceMemberCardComposite(model: SpaceMemberCardModel) :
    BaseCompositeComponent<SpaceMemberCardComposite, SpaceMemberCardModel>(model) {
    private var nameView: TextView? = null
    private var descriptionView: TextView? = null

    override fun onSetupComponents() {
        nameView = TextView(viewContext).also { componentContainer.addView(it) }
        descriptionView = TextView(viewContext).also { componentContainer.addView(it) }
        componentContainer.setOnClickListener { model.handlePrimaryNavigation() }
    }

    override fun onPopulateView() {
        nameView?.text = model.space.name
        descriptionView?.text = model.space.description
    }
}
