/*
 * Shows a RecyclerView set up from a RecyclerModel, with its views built in code: a vertical root
 * holds a refresh spinner above a frame. The frame stacks a SwipeRefreshLayout around the list and
 * an empty state container on top. onCreateView builds this, onInitializeLayout wires taps and
 * scroll signals, and onRenderLayout applies size and style. onPopulateView attaches the layout
 * manager, decoration and adapter, then updates the empty state.
 */
package com.syrino.android.ui.components.recycler

import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * A list of items (a RecyclerView) drawn from a [RecyclerModel]: the model's adapter, layout
 * manager and decoration, its height, a refresh spinner above the list, and the model's empty
 * state component in place of the list while it has no items.
 */
open class RecyclerComponent(model: RecyclerModel) : BaseComponent<RecyclerComponent, RecyclerModel>(model) {

    /** The list view; it exists once the component's view is made. */
    lateinit var recycler: RecyclerView
        private set
    private lateinit var refreshSpinner: SpinnerView
    private lateinit var frame: FrameLayout
    private lateinit var emptyStateContainer: FrameLayout
    private var refreshing = false
    /**
     * The decoration last added, so a new one replaces it instead of stacking on it.
     */
    private var appliedDecoration: RecyclerView.ItemDecoration? = null
    /**
     * The empty state whose view is in the container. It is compared by identity, so its view is
     * rebuilt only when the model's component changes.
     */
    private var shownEmptyState: BaseComponent<*, *>? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            id = R.id.recycler_component_root
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        refreshSpinner = SpinnerView(context).setSize(24)
        refreshSpinner.visibility = View.GONE
        root.addView(refreshSpinner, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        frame = FrameLayout(context)
        recycler = RecyclerView(context).apply { id = R.id.recycler_component_list }
        emptyStateContainer = FrameLayout(context)
        // A pull on the list runs pullToRefresh.
        val swipe = SwipeRefreshLayout(context).apply { setOnRefreshListener { pullToRefresh() } }
        // The list must stay the swipe layout's direct child, since later code casts
        // recycler.parent to SwipeRefreshLayout.
        swipe.addView(recycler, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        frame.addView(swipe, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the swipe layout, so the empty state draws over the list inside the frame.
        frame.addView(emptyStateContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(frame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        // The list takes the touches: a tap on it (not a scroll) runs the model's click handler.
        val taps = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            // Only a tap ends in onSingleTapUp; a drag or fling does not, so scrolling never
            // clicks.
            override fun onSingleTapUp(e: MotionEvent): Boolean = true.also { performClick() }
        })
        // Returns false, so the detector only watches and the list still scrolls and passes
        // touches to its rows.
        recycler.setOnTouchListener { _, event -> taps.onTouchEvent(event); false }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Dragging and settling both fire
                // onStartScroll, so a drag followed by a fling signals it twice.
                signal(if (newState == 0) model.onStopScroll else model.onStartScroll)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun signal(callback: MNCallback?) {
        // An MNAction runs with no argument and an MNConsumer gets the model. Any other callback,
        // or null, is ignored.
        when (callback) {
            is MNAction -> callback.run()
            is MNConsumer<*> -> (callback as MNConsumer<Any?>).accept(model)
            else -> Unit
        }
    }

    override fun onRenderLayout() {
        val params = frame.layoutParams
        // An explicit model height wins; otherwise the frame matches or wraps. For example, no
        // height with isMatchParentHeight false gives WRAP_CONTENT.
        params.height = model.height?.get(viewContext)
            ?: if (model.isMatchParentHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        frame.layoutParams = params
        // The root and the list are stretched too, since a matching frame inside a wrapping root
        // could not fill the parent.
        if (model.isMatchParentHeight) {
            rootView.layoutParams?.let { it.height = ViewGroup.LayoutParams.MATCH_PARENT; rootView.layoutParams = it }
            recycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (model.backgroundResourceId != 0) frame.setBackgroundResource(model.backgroundResourceId)
        (recycler.parent as SwipeRefreshLayout).isEnabled = model.isSwipeToRefreshEnabled
        recycler.isNestedScrollingEnabled = model.isNestedScrollingEnabled
        recycler.overScrollMode = model.overScrollMode
        recycler.isVerticalFadingEdgeEnabled = model.fadingEdgeStyle != 0
        // 0 leaves the view's own fade length; anything else goes through resolveDimen.
        if (model.fadingEdgeLength != 0) recycler.setFadingEdgeLength(resolveDimen(model.fadingEdgeLength))
        (emptyStateContainer.layoutParams as FrameLayout.LayoutParams).gravity =
            if (model.isEmptyStateAlignedTop) Gravity.TOP else Gravity.CENTER
    }

    override fun onPopulateView() {
        // Reassigned only for a different instance, so repeated populates leave the attached
        // manager alone.
        model.layoutManager?.let { if (recycler.layoutManager !== it) recycler.layoutManager = it }
        val decoration = model.itemDecorator
        if (decoration !== appliedDecoration) {
            appliedDecoration?.let { recycler.removeItemDecoration(it) }
            decoration?.let { recycler.addItemDecoration(it) }
            appliedDecoration = decoration
        }
        // A new adapter is attached. The same adapter gets a full notify, so changed data is
        // redrawn.
        if (recycler.adapter !== model.adapter) recycler.adapter = model.adapter else model.adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    /** Shows the empty state component instead of the list while there are no items. */
    fun updateEmptyState() {
        // The containers are lateinit and exist only after onCreateView, so before then this does
        // nothing.
        if (!hasView()) return
        val empty = model.emptyStateComponent
        if (empty !== shownEmptyState) {
            emptyStateContainer.removeAllViews()
            if (empty != null) {
                // The view is detached from any parent it came with before being added here.
                val view = empty.createView(LayoutInflater.from(viewContext), emptyStateContainer)
                (view.parent as? ViewGroup)?.removeView(view)
                emptyStateContainer.addView(view)
            }
            shownEmptyState = empty
        }
        // Shown only when there is an empty component and the model is empty. The list stays
        // underneath either way.
        emptyStateContainer.visibility = if (empty != null && model.isEmpty) View.VISIBLE else View.GONE
        empty?.renderAndPopulate()
    }

    /**
     * Renamed on the JVM, since this property's getter and the function below would both be
     * isRecyclerRefreshing().
     */
    @get:JvmName("recyclerRefreshingValue")
    val isRecyclerRefreshing: Boolean get() = refreshing

    fun isRecyclerRefreshing(): Boolean = refreshing

    /** Shows or hides the refresh spinner above the list; the pull's own refreshing state follows it. */
    fun toggleRecyclerRefreshing(refreshing: Boolean): RecyclerComponent {
        this.refreshing = refreshing
        // The flag is kept even with no view, so the getters and pullToRefresh still read it.
        if (!hasView()) return this
        refreshSpinner.visibility = if (refreshing) View.VISIBLE else View.GONE
        (recycler.parent as SwipeRefreshLayout).isRefreshing = refreshing
        return this
    }

    /** What a pull to refresh does: shows the spinner and calls the model's refresh listener. */
    fun pullToRefresh() {
        if (!model.isSwipeToRefreshEnabled) {
            // Resets the pull's own indicator to the stored flag, so a refused pull leaves no
            // spinner behind.
            if (hasView()) (recycler.parent as SwipeRefreshLayout).isRefreshing = refreshing
            return
        }
        toggleRecyclerRefreshing(true)
        // The spinner stays on until toggleRecyclerRefreshing(false) is called.
        MNCallback.safeInvoke(model.onRefreshListener, model)
    }
}
