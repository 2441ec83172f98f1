/*
 * Puts a Compose composable inside a ComposeView so it can stand in the classic component tree.
 * Everything shown comes from the composable, so the three lifecycle hooks do nothing.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A component that shows Compose [content], so composables can sit among the classic components. */
class ComposeComponentAdapter(private val content: @Composable () -> Unit) :
    BaseComponent<ComposeComponentAdapter, ViewComponentModel>(ViewComponentModel()) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComposeView(inflater.context).apply {
            // Fills the parent's width, and its height wraps the content.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The content is set once, when the view is created; a change to the model does not
            // redraw it.
            setContent(content)
        }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
