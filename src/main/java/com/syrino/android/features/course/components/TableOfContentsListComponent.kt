/*
 * Shows table-of-contents rows in a vertical RecyclerView. Its adapter takes the row count from
 * the model and leaves filling each row to the model's itemBinder. The RecyclerView is built in
 * onCreateView, gets its adapter in onInitializeLayout, and onPopulateView refreshes every row, so
 * set itemCount and itemBinder before populating.
 */
package com.syrino.android.features.course.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The rows of a table of contents: how many there are and what binds row n to its component. */
class TableOfContentsListModel : BaseComponentModel<TableOfContentsListModel>() {
    /**
     * Read by the adapter on every layout pass; after changing it, populate again so
     * notifyDataSetChanged takes the new count.
     */
    var itemCount: Int = 0

    /** Binds a row: gets the row's [TableOfContentItemComponent] and its position. */
    var itemBinder: MNBiConsumer<Any?, Any?>? = null
}

/** A list of [TableOfContentItemComponent] rows, [TableOfContentsListModel.itemCount] long. */
class TableOfContentsListComponent(model: TableOfContentsListModel = TableOfContentsListModel()) :
    BaseComponent<TableOfContentsListComponent, TableOfContentsListModel>(model) {

    /**
     * Null until onInitializeLayout runs, and while it is null canScroll returns false.
     */
    private var recycler: RecyclerView? = null

    private inner class Holder(val component: TableOfContentItemComponent, view: View) : RecyclerView.ViewHolder(view)

    private val adapter = object : RecyclerView.Adapter<Holder>() {
        override fun getItemCount(): Int = model.itemCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val component = TableOfContentItemComponent()
            return Holder(component, component.createView(LayoutInflater.from(parent.context), parent))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Rows are recycled, so each row is made visible again before binding; a row hidden by
            // an earlier bind stays shown unless the binder hides it again.
            holder.component.model.show()
            // With no binder, the row renders with its component's default model.
            model.itemBinder?.accept(holder.component, position)
            // Rendering comes after the binder, so it draws whatever the binder set.
            holder.component.renderAndPopulate()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        recycler = view as RecyclerView
        recycler?.adapter = adapter
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Rebinds every row, because the model carries no per-row change information.
        adapter.notifyDataSetChanged()
    }

    /** True when the list can scroll further in [direction] (negative: up). */
    fun canScroll(direction: Int): Boolean = recycler?.canScrollVertically(direction) == true
}
