package com.syrino.android.features.course.components

import android.view.View
import android.widget.TextView
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A course's table of contents: the member's progress above the list of modules and lessons
 * ([listComponent]). A pull to refresh runs the listener given to [setOnRefreshListener].
 */
class TableOfContentsComposite @JvmOverloads constructor(
    model: TableOfContentsModel = TableOfContentsModel(CourseProgressServiceImpl(), MBApplication.scope)
) : BaseCompositeComponent<TableOfContentsComposite, TableOfContentsModel>(model) {

    val listComponent = TableOfContentsListComponent()

    /** The progress line ("2 of 5 lessons complete"); empty hides it. */
    var progressText: String = ""

    private var progressView: TextView? = null
    private var onRefresh: (() -> Unit)? = null

    override fun onSetupComponents() {
        progressView = TextView(viewContext).also { componentContainer.addView(it) }
        addComponent(listComponent)
    }

    override fun onPopulateView() {
        progressView?.text = progressText
        progressView?.visibility = if (progressText.isEmpty()) View.GONE else View.VISIBLE
        listComponent.renderAndPopulate()
    }

    fun setOnRefreshListener(listener: () -> Unit): TableOfContentsComposite = apply { onRefresh = listener }

    /** What a pull to refresh does: runs the refresh listener. */
    fun signalOnRefresh() {
        onRefresh?.invoke()
    }

    fun hasRootView(): Boolean = hasView()

    /** True when the list can scroll further in [direction] (negative: up). */
    fun canScroll(direction: Int): Boolean = listComponent.canScroll(direction)
}
