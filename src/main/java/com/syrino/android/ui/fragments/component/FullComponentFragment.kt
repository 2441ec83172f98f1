package com.syrino.android.ui.fragments.component

import android.graphics.Rect
import android.view.Gravity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen built of components: a header column on top, a (scrolling) body column holding the
 * hero components then the body components, and a footer column at the bottom. Subclasses add
 * their components in [onSetupComponents]; each component's view is made, drawn from its model and
 * placed in its column.
 */
open class FullComponentFragment : MBFragment() {

    private enum class Column { HEADER, HERO, BODY, FOOTER, INFORMER }

    private val components = linkedMapOf<Column, MutableList<BaseComponent<*, *>>>().apply {
        Column.entries.forEach { put(it, mutableListOf()) }
    }

    /** Components added while no view existed; they stay for the next view. */
    private val earlyComponents = mutableSetOf<BaseComponent<*, *>>()

    private var headerColumn: LinearLayout? = null
    private var heroColumn: LinearLayout? = null
    private var bodyColumn: LinearLayout? = null
    private var footerColumn: LinearLayout? = null
    private var informerColumn: LinearLayout? = null
    private var floatingBadgeView: TextView? = null
    private var rootView: View? = null
    @ColorInt private var backgroundColor: Int? = null
    private var informerGravity: Int = Gravity.NO_GRAVITY
    private val observations = mutableListOf<Pair<Observable, Observable.OnPropertyChangedCallback>>()
    private var bodyFrame: ViewGroup? = null
    private var scrollListener: MNAction? = null

    // region foreground
    private var foregroundArea: FrameLayout? = null
    private var customForeground: View? = null

    /** Lays [view] ([width] x [height]) over the screen's body, above every component; it replaces an earlier one. */
    fun setCustomForeground(view: View, width: Int, height: Int) {
        val area = foregroundArea ?: return
        customForeground?.let { area.removeView(it) }
        (view.parent as? ViewGroup)?.removeView(view)
        area.addView(view, FrameLayout.LayoutParams(width, height))
        customForeground = view
    }
    // endregion

    /** Whether the body scrolls (true) or fills the space between header and footer. */
    open fun canBodyScroll(): Boolean = true

    /** Whether the header lies over the top of the body (true) or above it. */
    open fun shouldHeaderOverlayBody(): Boolean = false

    /** Called once the columns exist, before [onSetupComponents]. */
    open fun onSetupContainer() {}

    /** Adds the screen's components. */
    open fun onSetupComponents() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        fun column(viewId: Int) = LinearLayout(context).apply {
            id = viewId
            orientation = LinearLayout.VERTICAL
        }
        val root = LinearLayout(context).apply {
            id = R.id.full_component_root
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        headerColumn = column(R.id.full_component_header).also { if (!shouldHeaderOverlayBody()) root.addView(it, LinearLayout.LayoutParams(MATCH, WRAP)) }
        val bodyHolder = column(R.id.full_component_body_holder)
        heroColumn = column(R.id.full_component_hero).also { bodyHolder.addView(it, LinearLayout.LayoutParams(MATCH, WRAP)) }
        bodyColumn = column(R.id.full_component_body).also { bodyHolder.addView(it, LinearLayout.LayoutParams(MATCH, WRAP)) }
        bodyFrame = if (canBodyScroll()) {
            ScrollView(context).apply {
                id = R.id.full_component_scroll
                isFillViewport = true
                addView(bodyHolder, FrameLayout.LayoutParams(MATCH, WRAP))
                setOnScrollChangeListener { _, _, _, _, _ -> scrollListener?.run() }
            }
        } else {
            FrameLayout(context).apply { addView(bodyHolder, FrameLayout.LayoutParams(MATCH, MATCH)) }
        }
        // The body area: the body, the informers pinned at its bottom and the floating badge over it.
        val bodyArea = FrameLayout(context).also { foregroundArea = it }
        bodyArea.addView(bodyFrame, FrameLayout.LayoutParams(MATCH, MATCH))
        informerColumn = column(R.id.full_component_informer).also {
            bodyArea.addView(it, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM))
        }
        floatingBadgeView = TextView(context).apply {
            id = R.id.full_component_floating_badge
            setBackgroundResource(R.drawable.floating_badge_background)
            setTextColor(context.getColor(R.color.white))
            val padH = context.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
            val padV = context.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
            setPadding(padH, padV, padH, padV)
            visibility = View.GONE
            setOnClickListener { v -> floatingBadgeClickListener?.onClick(v) }
            bodyArea.addView(this, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                bottomMargin = context.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
            })
        }
        renderFloatingBadge()
        if (shouldHeaderOverlayBody()) bodyArea.addView(headerColumn, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.TOP))
        root.addView(bodyArea, LinearLayout.LayoutParams(MATCH, 0, 1f))
        rootView = root
        backgroundColor?.let { root.setBackgroundColor(it) }
        footerColumn = column(R.id.full_component_footer).also { root.addView(it, LinearLayout.LayoutParams(MATCH, WRAP)) }
        return root
    }

    /** The screen's view exists (subclasses may call requireView()): its components are set up. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetupContainer()
        // Components added before the view existed (e.g. in onCreate) go in first.
        components.forEach { (column, list) -> list.forEach { attach(column, it, -1) } }
        onSetupComponents()
    }

    override fun onDestroyView() {
        components.values.forEach { list -> list.forEach { c -> (c.takeIf { it.hasView() }?.rootView?.parent as? ViewGroup)?.removeView(c.rootView) } }
        components.values.forEach { it.retainAll(earlyComponents) }
        headerColumn = null
        heroColumn = null
        bodyColumn = null
        footerColumn = null
        informerColumn = null
        floatingBadgeView = null
        rootView = null
        bodyFrame = null
        foregroundArea = null
        customForeground = null
        observations.forEach { (observable, callback) -> observable.removeOnPropertyChangedCallback(callback) }
        observations.clear()
        super.onDestroyView()
    }

    //region Columns
    fun <T : BaseComponent<*, *>> addHeaderComponent(component: T): T = add(Column.HEADER, component, -1)

    fun <T : BaseComponent<*, *>> addHeaderComponent(index: Int, component: T): T = add(Column.HEADER, component, index)

    fun <T : BaseComponent<*, *>> addHeroComponent(component: T): T = add(Column.HERO, component, -1)

    fun <T : BaseComponent<*, *>> addBodyComponent(component: T): T = add(Column.BODY, component, -1)

    fun <T : BaseComponent<*, *>> addBodyComponent(index: Int, component: T): T = add(Column.BODY, component, index)

    fun <T : BaseComponent<*, *>> addFooterComponent(component: T): T = add(Column.FOOTER, component, -1)

    fun <T : BaseComponent<*, *>> addFooterComponent(index: Int, component: T): T = add(Column.FOOTER, component, index)

    fun removeBodyComponent(component: BaseComponent<*, *>) = remove(Column.BODY, component)

    fun removeHeaderComponent(component: BaseComponent<*, *>) = remove(Column.HEADER, component)

    fun removeFooterComponent(component: BaseComponent<*, *>) = remove(Column.FOOTER, component)

    fun clearBodyComponents() {
        components.getValue(Column.BODY).toList().forEach { remove(Column.BODY, it) }
        components.getValue(Column.HERO).toList().forEach { remove(Column.HERO, it) }
    }

    fun clearHeaderComponent() {
        components.getValue(Column.HEADER).toList().forEach { remove(Column.HEADER, it) }
    }

    fun clearFooterComponents() {
        components.getValue(Column.FOOTER).toList().forEach { remove(Column.FOOTER, it) }
    }

    /** The body components in order. */
    val bodyComponents: List<BaseComponent<*, *>> get() = components.getValue(Column.BODY).toList()

    /** Redraws every attached component from its model. */
    open fun renderAndPopulate() {
        Column.entries.forEach { column -> components.getValue(column).toList().forEach { it.renderAndPopulate() } }
    }

    /** Drops every component and adds them again through [onSetupComponents]. */
    open fun refreshComponents() {
        Column.entries.forEach { column -> components.getValue(column).toList().forEach { remove(column, it) } }
        if (view != null) onSetupComponents()
    }

    private fun columnView(column: Column) = when (column) {
        Column.HEADER -> headerColumn
        Column.HERO -> heroColumn
        Column.BODY -> bodyColumn
        Column.FOOTER -> footerColumn
        Column.INFORMER -> informerColumn
    }

    private fun <T : BaseComponent<*, *>> add(column: Column, component: T, index: Int): T {
        val list = components.getValue(column)
        list.remove(component)
        if (index in 0..list.size) list.add(index, component) else list.add(component)
        if (columnView(column) != null) attach(column, component, if (index in 0 until list.size - 1) index else -1) else earlyComponents.add(component)
        return component
    }

    private fun attach(column: Column, component: BaseComponent<*, *>, index: Int) {
        val parent = columnView(column) ?: return
        val view = component.createView(LayoutInflater.from(parent.context), parent)
        (view.parent as? ViewGroup)?.takeIf { it !== parent }?.removeView(view)
        if (view.parent == null) {
            if (index >= 0 && index <= parent.childCount) parent.addView(view, index) else parent.addView(view)
        }
        if (column == Column.INFORMER) {
            (view.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.gravity = informerGravity
                view.layoutParams = it
            }
        }
        component.renderAndPopulate()
    }

    private fun remove(column: Column, component: BaseComponent<*, *>) {
        components.getValue(column).remove(component)
        earlyComponents.remove(component)
        if (component.hasView()) (component.rootView.parent as? ViewGroup)?.removeView(component.rootView)
    }
    //endregion

    //region Look
    fun withBodyBackgroundColor(@ColorInt color: Int) = apply { (bodyFrame ?: bodyColumn)?.setBackgroundColor(color) }

    fun withFooterBackgroundColor(@ColorInt color: Int) = apply { footerColumn?.setBackgroundColor(color) }

    /** Runs [listener] when the body is tapped outside its components. */
    fun setBodyClickListener(listener: View.OnClickListener?) {
        (bodyFrame ?: bodyColumn)?.setOnClickListener(listener)
    }

    fun withBodyMarginsRes(@DimenRes all: Int) = withBodyMarginsRes(all, all, all, all)

    /** Margins around the body column; a null side keeps its margin. */
    fun withBodyMarginsRes(@DimenRes left: Int?, @DimenRes top: Int?, @DimenRes right: Int?, @DimenRes bottom: Int?) = apply {
        val body = bodyColumn ?: return@apply
        val params = body.layoutParams as? ViewGroup.MarginLayoutParams ?: return@apply
        fun px(id: Int?, current: Int) = if (id == null) current else resolveDimen(id)
        params.setMargins(px(left, params.leftMargin), px(top, params.topMargin), px(right, params.rightMargin), px(bottom, params.bottomMargin))
        body.layoutParams = params
    }

    /** Colours the whole screen behind its components. */
    fun setBackgroundColor(@ColorInt color: Int) {
        backgroundColor = color
        rootView?.setBackgroundColor(color)
    }

    fun setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(resolveColor(colorRes))

    /** The colour resource last set behind the screen (0: none); setting it colours the screen. */
    @ColorRes
    var backgroundColorRes: Int = 0
        @JvmName("backgroundColorResValue") get
        @JvmName("assignBackgroundColorRes") set(value) {
            field = value
            if (value != 0) setBackgroundColorRes(value)
        }

    /** Drops the colour set behind the screen, so what lies beneath shows through. */
    fun clearCustomBackground() {
        backgroundColor = null
        backgroundColorRes = 0
        rootView?.background = null
    }

    fun toggleFooterVisibility(visible: Boolean) {
        footerColumn?.visibility = if (visible) View.VISIBLE else View.GONE
    }
    //endregion

    //region Informers and floating badge
    /** Horizontal placement (a [Gravity] value) of the informers added from now on. */
    fun withInformerHorizontalAlignment(gravity: Int) = apply { informerGravity = gravity }

    /** Shows [component] as an informer: pinned at the bottom of the body, over it, outside the scroll. */
    open fun <T : BaseComponent<*, *>> addInformerComponent(component: T): T = add(Column.INFORMER, component, -1)

    fun removeInformerComponent(component: BaseComponent<*, *>) = remove(Column.INFORMER, component)

    /** The text of the floating badge shown over the body (e.g. "New messages"). */
    var floatingBadgeTitle: String = ""
        set(value) {
            field = value
            renderFloatingBadge()
        }

    fun setFloatingBadgeTitle(@StringRes titleRes: Int) {
        floatingBadgeTitle = resolveString(titleRes)
    }

    /** Runs when the floating badge is tapped. */
    var floatingBadgeClickListener: View.OnClickListener? = null

    fun setFloatingBadgeClickListener(action: MNAction?) {
        floatingBadgeClickListener = action?.let { a -> View.OnClickListener { a.run() } }
    }

    private var floatingBadgeShown = false

    /** Whether the floating badge shows. */
    @set:JvmName("assignShouldShowFloatingBadge")
    var shouldShowFloatingBadge: Boolean
        get() = floatingBadgeShown
        set(value) = setShouldShowFloatingBadge(value)

    /** Shows or hides the floating badge. */
    open fun setShouldShowFloatingBadge(show: Boolean) {
        floatingBadgeShown = show
        renderFloatingBadge()
    }

    private fun renderFloatingBadge() {
        val badge = floatingBadgeView ?: return
        badge.text = floatingBadgeTitle
        badge.visibility = if (floatingBadgeShown) View.VISIBLE else View.GONE
    }
    //endregion

    //region Observables
    /** Refreshes [adapter] whenever [observable] tells of a change, until the screen's view goes. */
    fun addObservable(observable: Observable, adapter: RecyclerView.Adapter<*>) {
        val callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                adapter.notifyDataSetChanged()
            }
        }
        observable.addOnPropertyChangedCallback(callback)
        observations.add(observable to callback)
    }
    //endregion

    //region Scrolling
    /** [listener] runs each time the body scrolls. */
    fun setScrollListener(listener: MNAction?) {
        scrollListener = listener
    }

    /** True when part of [component] is within the visible part of the body. */
    fun isWithinScrollBounds(component: BaseComponent<*, *>?): Boolean {
        val frame = bodyFrame ?: return false
        if (component == null || !component.hasView() || !component.rootView.isShown) return false
        val bounds = Rect()
        frame.getHitRect(bounds)
        return component.rootView.getLocalVisibleRect(Rect())
    }

    /** Scrolls the body so that [component] is at its top. */
    @JvmOverloads
    fun scrollToComponent(component: BaseComponent<*, *>?, smooth: Boolean = true) {
        val scroll = bodyFrame as? ScrollView ?: return
        if (component == null || !component.hasView()) return
        var top = 0
        var v: View? = component.rootView
        while (v != null && v !== scroll) {
            top += v.top
            v = v.parent as? View
        }
        if (smooth) scroll.smoothScrollTo(0, top) else scroll.scrollTo(0, top)
    }

    fun scrollToTop() {
        (bodyFrame as? ScrollView)?.scrollTo(0, 0)
    }

    override fun canScrollUp(): Boolean = bodyFrame?.canScrollVertically(-1) == true

    override fun canScrollDown(): Boolean = bodyFrame?.canScrollVertically(1) == true
    //endregion

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
