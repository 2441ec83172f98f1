/*
 * Shows one live space's title in a TextView added to the layout's FrameLayout root. Taps go
 * through CallbackDispatcher kind 27, set on the model when the component is built.
 */
package com.syrino.android.features.live.components

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.dispatch4.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A running livestream in the gallery (res/layout/component_global_live_item): its title; a tap
 * opens the livestream.
 */
class GlobalLiveItemComponent(model: GlobalLiveItemModel) : BaseComponent<GlobalLiveItemComponent, GlobalLiveItemModel>(model) {

    private var titleView: TextView? = null

    init {
        model.setOnClickHandler(CallbackDispatcher(this, 27))
    }

    override fun getLayoutResource(): Int = R.layout.component_global_live_item

    override fun onInitializeLayout(view: View) {
        titleView = TextView(viewContext).apply { id = R.id.global_live_item_title }
        (view as FrameLayout).addView(titleView)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        titleView?.text = model.liveSpace.title
        // One line while the gallery is collapsed, two otherwise; the flag is copied in by
        // GlobalLiveGalleryComponent at bind time.
        titleView?.maxLines = if (model.isCollapsed) 1 else 2
    }
}
