package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of an [IndividualProfilePromptContainerComponent]: the prompt ([card]) it shows. */
class IndividualProfilePromptContainerModel(val card: IndividualPromptCard) :
    BaseComponentModel<IndividualProfilePromptContainerModel>()

/** Holds one profile prompt and shows the view of its current state; [refresh] rebuilds it. */
class IndividualProfilePromptContainerComponent(model: IndividualProfilePromptContainerModel) :
    BaseComponent<IndividualProfilePromptContainerComponent, IndividualProfilePromptContainerModel>(model) {

    private lateinit var frame: FrameLayout
    private var shownState: Int? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        FrameLayout(inflater.context).also { frame = it }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val state = model.card.currentState
        if (state == shownState) return
        shownState = state
        frame.removeAllViews()
        val view = model.card.getComponentForState(state, frame).rootView
        if (view.parent == null) frame.addView(view)
    }

    /** Shows the prompt's current state again. */
    fun refresh() {
        shownState = null
        renderAndPopulate()
    }
}
