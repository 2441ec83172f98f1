package com.syrino.android.ui.components.recycler

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [RecyclerComponent]: the list's adapter, layout manager and decoration, its
 * height (fixed, wrap or filling its parent), the component shown while the list is empty, pull to
 * refresh, scroll callbacks, edge fading, and a floating badge over the list.
 */
open class RecyclerModel : BaseComponentModel<RecyclerModel>() {

    @set:JvmName("assignAdapter")
    var adapter: RecyclerView.Adapter<*>? = null
    @set:JvmName("assignLayoutManager")
    var layoutManager: RecyclerView.LayoutManager? = null
    var itemDecorator: RecyclerView.ItemDecoration? = null
        private set
    /** A fixed height; null wraps the items. */
    var height: MNDimen? = null
    var isMatchParentHeight: Boolean = false
        private set
    var isSwipeToRefreshEnabled: Boolean = true
        private set
    /** Shown instead of the list while the adapter has no items. */
    var emptyStateComponent: BaseComponent<*, *>? = null
        private set
    var isEmptyStateAlignedTop: Boolean = false
        private set
    var onRefreshListener: MNConsumer<RecyclerModel>? = null
        private set
    var isNestedScrollingEnabled: Boolean = true
        private set
    @DrawableRes
    var backgroundResourceId: Int = 0
        private set
    /** 0 none, 1 vertical edges fade. */
    var fadingEdgeStyle: Int = 0
        private set
    var isBottomEdgeEnabled: Boolean = true
        private set
    @DimenRes
    var fadingEdgeLength: Int = 0
        private set
    /** Runs when a scroll starts (an MNAction, or an MNConsumer given this model). */
    var onStartScroll: MNCallback? = null
    /** Runs when a scroll stops (an MNAction, or an MNConsumer given this model). */
    var onStopScroll: MNCallback? = null
    var floatingBadgeStyle: Int = 1
    var floatingBadgeText: MNString = MNString.EMPTY
    var floatingBadgeIconRes: Int? = null
    var showFloatingBadgeSpinner: Boolean = false

    /** Sets the list's adapter and has the component show it (screens set it again on resume). */
    fun setAdapter(adapter: RecyclerView.Adapter<*>?): RecyclerModel = apply { this.adapter = adapter }.markDirty()
    fun setLayoutManager(manager: RecyclerView.LayoutManager?): RecyclerModel = apply { layoutManager = manager }
    fun setItemDecorator(decorator: RecyclerView.ItemDecoration?): RecyclerModel = apply { itemDecorator = decorator }

    /** The list fills the height of its parent. */
    fun setMatchParentHeight(): RecyclerModel = apply { isMatchParentHeight = true }
    fun setSwipeToRefreshEnabled(enabled: Boolean): RecyclerModel = apply { isSwipeToRefreshEnabled = enabled }
    fun setEmptyStateComponent(component: BaseComponent<*, *>?): RecyclerModel = apply { emptyStateComponent = component }

    /** The empty state sits at the top rather than in the middle. */
    fun alignEmptyStateComponentToParentTop(): RecyclerModel = apply { isEmptyStateAlignedTop = true }

    /** Runs when the member pulls the list to refresh it. */
    fun setOnRefreshListener(listener: MNConsumer<RecyclerModel>?): RecyclerModel = apply { onRefreshListener = listener }
    fun setEnableNestedScrolling(enabled: Boolean): RecyclerModel = apply { isNestedScrollingEnabled = enabled }
    fun setBackgroundResourceId(@DrawableRes id: Int): RecyclerModel = apply { backgroundResourceId = id }
    fun setFadingEdgeStyle(style: Int): RecyclerModel = apply { fadingEdgeStyle = style }
    fun setBottomEdgeEnabled(enabled: Boolean): RecyclerModel = apply { isBottomEdgeEnabled = enabled }
    fun setFadingEdgeLength(@DimenRes length: Int): RecyclerModel = apply { fadingEdgeLength = length }

    /** What the list does when scrolled past its ends: a View.OVER_SCROLL_* mode. */
    var overScrollMode: Int = android.view.View.OVER_SCROLL_IF_CONTENT_SCROLLS
        private set
    fun setOverScrollMode(mode: Int): RecyclerModel = apply { overScrollMode = mode }

    /** Shows the list when [visible] and hides it otherwise. */

    /** True when the adapter has no items. */
    val isEmpty: Boolean get() = (adapter?.itemCount ?: 0) == 0
}
