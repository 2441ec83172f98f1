package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list adapter whose rows are components: each data item is drawn by the first registered
 * [ComponentBinder] that accepts it. A loading row stands before the data while earlier pages
 * exist and after it while later ones do; binding a loading row loads that page. A [footer]
 * container may follow the rows.
 */
abstract class BaseComponentAdapter(protected val context: Context) : RecyclerView.Adapter<BaseComponentAdapter.Holder>() {

    /** A row: a component's view, or a loading spinner (no component). */
    class Holder(val component: BaseComponent<*, *>?, view: android.view.View) : RecyclerView.ViewHolder(view)

    private val binders = mutableListOf<ComponentBinder<Any?>>()
    protected var onFetchSuccess: MNConsumer<in PaginationResult>? = null
    protected var onFetchError: MNConsumer<in CommandError>? = null

    /** Components shown after the rows while [toggleFooterVisibility] is on. */
    val footer: ContainerComponent = ContainerComponent.create()
    private var footerVisible = false

    protected abstract val dataCount: Int
    protected abstract fun dataAt(index: Int): Any?
    protected abstract val hasPrevious: Boolean
    protected abstract val hasNext: Boolean
    protected abstract fun loadPage(direction: ComponentAdapter.PaginationDirection)

    @Suppress("UNCHECKED_CAST")
    fun registerComponentBinder(binder: ComponentBinder<*>) {
        binders.add(binder as ComponentBinder<Any?>)
        notifyDataSetChanged()
    }

    /** [onSuccess] runs after each page arrives (with its [PaginationResult]), [onError] after a failure. */
    fun setPostFetchEventHandlers(onSuccess: MNConsumer<in PaginationResult>?, onError: MNConsumer<in CommandError>?) {
        onFetchSuccess = onSuccess
        onFetchError = onError
    }

    fun toggleFooterVisibility(visible: Boolean) {
        footerVisible = visible
        notifyDataSetChanged()
    }

    private val leadingRows: Int get() = if (hasPrevious) 1 else 0

    /** The position of the last data row. */
    val lastDataItemIndex: Int get() = leadingRows + dataCount - 1

    override fun getItemCount(): Int = leadingRows + dataCount + (if (hasNext) 1 else 0) + (if (footerVisible) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        val index = position - leadingRows
        return when {
            index < 0 -> TYPE_LOADING_PREVIOUS
            index < dataCount -> binders.indexOfFirst { it.canBind(dataAt(index)) }.let { if (it < 0) TYPE_NONE else it }
            index == dataCount && hasNext -> TYPE_LOADING_NEXT
            else -> TYPE_FOOTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType >= 0 -> binders[viewType].createComponent().let { Holder(it, it.createView(inflater, parent)) }
            viewType == TYPE_FOOTER -> {
                val view = footer.createView(inflater, parent)
                (view.parent as? ViewGroup)?.removeView(view)
                Holder(footer, view)
            }
            viewType == TYPE_NONE -> Holder(null, FrameLayout(parent.context))
            else -> Holder(null, LoadingViewHolder(parent.context).itemView)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val type = getItemViewType(position)) {
            TYPE_LOADING_NEXT -> loadPage(ComponentAdapter.PaginationDirection.FORWARD)
            TYPE_LOADING_PREVIOUS -> loadPage(ComponentAdapter.PaginationDirection.BACKWARDS)
            TYPE_FOOTER -> footer.renderAndPopulate()
            TYPE_NONE -> Unit
            else -> holder.component?.let { component ->
                binders[type].populateComponent(component, dataAt(position - leadingRows))
                component.renderAndPopulate()
            }
        }
    }

    /** Tells the handlers and the list that a page of [count] items arrived. */
    protected fun onPageLoaded(fullRefresh: Boolean, direction: ComponentAdapter.PaginationDirection, count: Int, extra: MNCallback?) {
        notifyDataSetChanged()
        val result = PaginationResult(fullRefresh, direction, count)
        invoke(extra, result)
        MNCallback.safeInvoke(onFetchSuccess, result)
    }

    protected fun onPageFailed(error: CommandError, extra: MNCallback?) {
        invoke(extra, error)
        MNCallback.safeInvoke(onFetchError, error)
    }

    @Suppress("UNCHECKED_CAST")
    protected fun invoke(callback: MNCallback?, value: Any?) {
        when (callback) {
            is MNConsumer<*> -> (callback as MNConsumer<Any?>).accept(value)
            is MNAction -> callback.run()
            else -> Unit
        }
    }

    companion object {
        const val TYPE_LOADING_NEXT = -1
        const val TYPE_LOADING_PREVIOUS = -2
        const val TYPE_FOOTER = -3
        const val TYPE_NONE = -4
    }
}
