package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Makes a tap on the component run [listener]: it becomes the model's click handler, which the
 * component's root view runs on a tap. Components with their own `setOnClickListener` keep theirs.
 */
fun <C : BaseComponent<C, M>, M : BaseComponentModel<M>> C.setOnClickListener(listener: () -> Unit): C {
    getModel().setOnClickHandler(MNConsumer { listener() })
    return this
}

/** The screen's standard side padding (16 dp on the left and right). */
fun <C : BaseComponent<C, M>, M : BaseComponentModel<M>> C.withDefaultHorizontalPadding(): C =
    withHorizontalPaddingRes(R.dimen.pixel_16dp)

/**
 * Scrolls the nearest scrolling parent so that the component sits at its top; nothing happens
 * before the component's view exists or outside a ScrollView.
 */
fun BaseComponent<*, *>.scrollToComponent(smooth: Boolean = true) {
    if (!hasView()) return
    var top = 0
    var view: android.view.View? = rootView
    while (view != null && view !is android.widget.ScrollView) {
        top += view.top
        view = view.parent as? android.view.View
    }
    val scroll = view as? android.widget.ScrollView ?: return
    if (smooth) scroll.smoothScrollTo(0, top) else scroll.scrollTo(0, top)
}
