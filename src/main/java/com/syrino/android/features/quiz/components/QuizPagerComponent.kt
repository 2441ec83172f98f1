package com.syrino.android.features.quiz.components

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A frame that shows one page at a time; [onPageSelected] puts page n into it. */
class QuizPagerLayout(context: Context) : FrameLayout(context) {
    var currentItem: Int = -1
        private set

    /** Shows page [index] in this frame. */
    var onPageSelected: ((Int) -> Unit)? = null

    init {
        id = View.generateViewId()
    }

    /** Shows page [index] ([smoothScroll] is accepted for the callers; pages swap at once). */
    fun setCurrentItem(index: Int, @Suppress("UNUSED_PARAMETER") smoothScroll: Boolean) {
        currentItem = index
        onPageSelected?.invoke(index)
    }
}

/** The quiz's question pages ([viewPagerLayout] once the view exists). */
class QuizPagerComponent : BaseComponent<QuizPagerComponent, QuizPagerComponent.Model>(Model()) {
    class Model : BaseComponentModel<Model>()

    var viewPagerLayout: QuizPagerLayout? = null
        private set

    override fun onCreateView(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?): View =
        QuizPagerLayout(inflater.context).also { viewPagerLayout = it }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()
    override fun onRenderLayout() = Unit
    override fun onPopulateView() = Unit
}
