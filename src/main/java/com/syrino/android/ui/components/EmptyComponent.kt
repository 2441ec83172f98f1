package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of an [EmptyComponent]: only the shared state (a tap handler, visibility). */
class EmptyModel : BaseComponentModel<EmptyModel>()

/** A row that shows nothing and takes no height: a placeholder for items a list leaves out, or a tap area. */
class EmptyComponent(model: EmptyModel) : BaseComponent<EmptyComponent, EmptyModel>(model) {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        FrameLayout(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
