package com.syrino.android.ui.components.todo.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import butterknife.BindView
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The base of every classic-View component: it inflates [getLayoutResource] (or takes the view
 * [onCreateView] builds), then runs [onInitializeLayout] once and [onRenderLayout] /
 * [onPopulateView] on each [renderAndPopulate]. The model's mark* calls come back here as redraws,
 * spinner and enabled changes. Margins and paddings set with the with* calls are applied to the
 * root view whenever it exists. A component owns the subscriptions its requests add.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseComponent<C : BaseComponent<C, M>, M : BaseComponentModel<M>>(model: M) :
    ModelHolder<M>(model), SubscriptionHandler {

    private var root: View? = null
    private var initialized = false
    private var destroyed = false
    private var rootClickEnabled = true
    private val viewCreatedActions = mutableListOf<() -> Unit>()

    // Margins and paddings (left, top, right, bottom) as dimension ids or pixels; null keeps the
    // view's own value.
    private val marginRes = arrayOfNulls<Int>(4)
    private val marginPx = arrayOfNulls<Int>(4)
    private val paddingRes = arrayOfNulls<Int>(4)

    /** While locked, taps are ignored. */
    var isLocked: Boolean = false
        private set

    init {
        @Suppress("LeakingThis")
        model.handler = this
    }

    protected fun self(): C = this as C

    // region view lifecycle

    /** The layout this component inflates; 0 when [onCreateView] builds the view in code. */
    open fun getLayoutResource(): Int = 0

    /** Builds the root view; by default it inflates [getLayoutResource]. */
    protected open fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        inflater.inflate(getLayoutResource(), parent, false)

    /** Called once after the view exists: listeners and fixed set-up. */
    protected abstract fun onInitializeLayout(view: View)

    /** Applies the style: colours, text appearances, margins. */
    protected abstract fun onRenderLayout()

    /** Fills the view from the model. */
    protected abstract fun onPopulateView()

    /** Shows or hides the component's spinner. */
    protected open fun onShowSpinner(busy: Boolean) {}

    /** Called when the model's enabled state changes. */
    protected open fun onEnableChanged(enabled: Boolean) {
        root?.isEnabled = enabled
    }

    /** Makes the view (once) for [parent] and returns it, drawn from the model. */
    @JvmOverloads
    fun createView(inflater: LayoutInflater, parent: ViewGroup? = null): View {
        root?.let { return it }
        val view = onCreateView(inflater, parent)
        adoptView(view)
        return view
    }

    /** The view in [context], made on first call. */
    fun getView(context: Context): View = createView(LayoutInflater.from(context), null)

    private fun adoptView(view: View) {
        root = view
        model.setState(STATE_ACTIVE, true)
        bindAnnotatedViews(view)
        // A view made elsewhere may keep the click listener it came with (ViewComponent).
        if (keepsOwnClickListener(view)) rootClickEnabled = false else {
            rootClickEnabled = true
            view.setOnClickListener { performClick() }
        }
        view.setOnLongClickListener {
            if (model.hasLongClickHandler()) {
                invokeLongClickListener(true)
                true
            } else false
        }
        applyLayoutAttributes()
        onInitializeLayout(view)
        initialized = true
        renderAndPopulate()
        val pending = viewCreatedActions.toList()
        viewCreatedActions.clear()
        pending.forEach { it() }
    }

    /** Runs [action] now when the view exists, else right after it is made. */
    fun doOnViewCreated(action: () -> Unit): C {
        if (root != null) action() else viewCreatedActions.add(action)
        return self()
    }

    fun hasView(): Boolean = root != null

    /** True once the view exists and the component has not been destroyed. */
    fun isViewAvailable(): Boolean = root != null && !destroyed

    /** The horizontal centre of the view on the screen, in pixels (0 before the view exists). */
    val xCenterOnScreen: Int
        get() {
            val view = root ?: return 0
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return location[0] + view.width / 2
        }

    /** Takes [view] (e.g. a list row inflated from [getLayoutResource]) as this component's view. */
    fun bindView(view: View): C {
        if (root !== view) adoptView(view)
        return self()
    }

    /** The root view; it must not be read before [createView] ran. */
    /** The model this component shows. */
    fun getModel(): M = model

    /** The model, typed as the caller names it (callers use both this and the plain form). */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getModelAs")
    fun <T> getModel(): T = model as T

    @get:JvmName("rootViewValue")
    val rootView: View
        get() = root ?: throw IllegalStateException("${javaClass.simpleName}: the view is not created yet")

    fun getRootView(): View = rootView

    /** Same as [rootView]. */
    val baseView: View get() = rootView

    /** The context of the view, or the application's before the view exists. */
    @get:JvmName("viewContextValue")
    val viewContext: Context
        get() = root?.context ?: MBApplication.context

    fun getViewContext(): Context = viewContext

    /** Redraws the whole view from the model: visibility, style, content and spinner. */
    open fun renderAndPopulate(): C {
        val view = root
        if (view != null && initialized) {
            applyLayoutAttributes()
            view.visibility = if (model.isVisible) View.VISIBLE else View.GONE
            onRenderLayout()
            onPopulateView()
            onShowSpinner(model.isBusy)
            if (rootClickEnabled) view.isClickable = model.hasClickHandler()
        }
        return self()
    }

    /** Re-applies the style only. */
    fun renderLayout(): C {
        if (root != null && initialized) onRenderLayout()
        return self()
    }

    /** Fills the view from the model again. */
    fun populateView(): C {
        if (root != null && initialized) onPopulateView()
        return self()
    }

    internal fun applyBusy(busy: Boolean) {
        if (root != null && initialized) onShowSpinner(busy)
    }

    internal fun applyEnabled(enabled: Boolean) {
        if (root != null && initialized) {
            onEnableChanged(enabled)
            renderAndPopulate()
        }
    }

    open fun requestFocus(): C {
        root?.requestFocus()
        return self()
    }

    /** Ends the component: its subscriptions are disposed and later ones are refused. */
    open fun destroy() {
        destroyed = true
        model.setState(STATE_ACTIVE, false)
        disposeSubscriptions()
    }

    override val isSubscriptionAlive: Boolean get() = !destroyed

    // endregion

    // region clicks

    /** Runs the model's click handler unless the component is locked or disabled. */
    open fun performClick() = invokeClickListener(true)

    /** The model, typed as the base model (for callers that hold the component as BaseComponent<*, *>). */
    val componentModel: BaseComponentModel<*> get() = model

    /**
     * Runs the model's click handler. With [honourLock] a locked or disabled component ignores
     * it; without, the handler runs whatever the state (a click the code itself makes).
     */
    fun invokeClickListener(honourLock: Boolean) {
        if (honourLock && (isLocked || !model.isEnabled)) return
        model.signalClick()
    }

    /** Runs the model's long-click handler; [honourLock] as for [invokeClickListener]. */
    fun invokeLongClickListener(honourLock: Boolean) {
        if (honourLock && (isLocked || !model.isEnabled)) return
        model.signalLongClick()
    }

    /** Makes taps on [views] act as taps on the component. */
    protected fun attachViewClickListener(vararg views: View?) {
        views.forEach { it?.setOnClickListener { performClick() } }
    }

    /** Whether [view], when made, keeps the click listener it already has instead of running the model's handler. */
    protected open fun keepsOwnClickListener(view: View): Boolean = false

    /** Taps on the root view no longer run the model's click handler. */
    protected fun detachRootViewClickListener() {
        if (!rootClickEnabled) return
        rootClickEnabled = false
        root?.setOnClickListener(null)
        root?.isClickable = false
    }

    fun lock(): C = apply { isLocked = true }.self()

    fun unlock(): C = apply { isLocked = false }.self()

    // endregion

    // region theme and resources

    /** The theme of the model's space (the current network by default). */
    @get:JvmName("themeContextValue")
    val themeContext: ThemeData
        get() = model.themeColors

    fun getThemeContext(): ThemeData = themeContext

    fun resolveDimen(@DimenRes id: Int): Int = viewContext.resources.getDimensionPixelSize(id)

    fun resolveColor(@ColorRes id: Int): Int = viewContext.getColor(id)

    fun resolveString(@StringRes id: Int, vararg args: Any?): String = viewContext.getString(id, *args)

    // endregion

    // region margins and paddings

    fun withMarginsRes(@DimenRes all: Int): C = withMarginsRes(all, all, all, all)

    fun withMarginsRes(left: Int?, top: Int?, right: Int?, bottom: Int?): C {
        listOf(left, top, right, bottom).forEachIndexed { side, res -> if (res != null) setMargin(side, res, null) }
        return layoutChanged()
    }

    fun withLeftMarginRes(@DimenRes id: Int): C = margin(0, id, null)
    fun withTopMarginRes(@DimenRes id: Int): C = margin(1, id, null)
    fun withRightMarginRes(@DimenRes id: Int): C = margin(2, id, null)
    fun withBottomMarginRes(@DimenRes id: Int): C = margin(3, id, null)
    fun withHorizontalMarginsRes(@DimenRes id: Int): C { setMargin(0, id, null); return margin(2, id, null) }
    fun withVerticalMarginsRes(@DimenRes id: Int): C { setMargin(1, id, null); return margin(3, id, null) }

    /** Margins in pixels (negative values overlap the view above). */
    fun withLeftMargin(pixels: Int): C = margin(0, null, pixels)
    fun withTopMargin(pixels: Int): C = margin(1, null, pixels)
    fun withRightMargin(pixels: Int): C = margin(2, null, pixels)
    fun withBottomMargin(pixels: Int): C = margin(3, null, pixels)

    // region
    /** Same as [withVerticalMarginsRes]. */
    fun withVerticalMarginRes(@DimenRes id: Int): C = withVerticalMarginsRes(id)

    /** Left and right margins of [pixels]. */
    fun withHorizontalMargins(pixels: Int): C { setMargin(0, null, pixels); return margin(2, null, pixels) }
    // endregion

    /** The screen's standard side margins. */
    fun withDefaultHorizontalMargins(): C = withHorizontalMarginsRes(R.dimen.pixel_16dp)

    fun withPaddingRes(@DimenRes all: Int): C = padding(all, 0, 1, 2, 3)
    fun withHorizontalPaddingRes(@DimenRes id: Int): C = padding(id, 0, 2)
    fun withVerticalPaddingRes(@DimenRes id: Int): C = padding(id, 1, 3)
    fun withLeftPaddingRes(@DimenRes id: Int): C = padding(id, 0)
    fun withRightPaddingRes(@DimenRes id: Int): C = padding(id, 2)
    fun withTopPaddingRes(@DimenRes id: Int): C = padding(id, 1)
    fun withBottomPaddingRes(@DimenRes id: Int): C = padding(id, 3)

    private fun setMargin(side: Int, res: Int?, px: Int?) {
        marginRes[side] = res
        marginPx[side] = px
    }

    private fun margin(side: Int, res: Int?, px: Int?): C {
        setMargin(side, res, px)
        return layoutChanged()
    }

    private fun padding(res: Int, vararg sides: Int): C {
        sides.forEach { paddingRes[it] = res }
        return layoutChanged()
    }

    private fun layoutChanged(): C {
        applyLayoutAttributes()
        return self()
    }

    private fun applyLayoutAttributes() {
        val view = root ?: return
        val res = view.resources
        fun px(id: Int) = if (id == 0) 0 else res.getDimensionPixelSize(id)
        if ((0..3).any { marginRes[it] != null || marginPx[it] != null }) {
            val margins = when (val params = view.layoutParams) {
                is ViewGroup.MarginLayoutParams -> params
                null -> ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                else -> ViewGroup.MarginLayoutParams(params)
            }
            fun value(side: Int, current: Int) = marginRes[side]?.let { px(it) } ?: marginPx[side] ?: current
            margins.leftMargin = value(0, margins.leftMargin)
            margins.topMargin = value(1, margins.topMargin)
            margins.rightMargin = value(2, margins.rightMargin)
            margins.bottomMargin = value(3, margins.bottomMargin)
            view.layoutParams = margins
        }
        if (paddingRes.any { it != null }) {
            view.setPadding(
                paddingRes[0]?.let { px(it) } ?: view.paddingLeft,
                paddingRes[1]?.let { px(it) } ?: view.paddingTop,
                paddingRes[2]?.let { px(it) } ?: view.paddingRight,
                paddingRes[3]?.let { px(it) } ?: view.paddingBottom,
            )
        }
    }

    // endregion

    /** Fills fields annotated with [BindView] with the views of [view] that carry their ids. */
    private fun bindAnnotatedViews(view: View) {
        var type: Class<*>? = javaClass
        while (type != null && type != BaseComponent::class.java) {
            for (field in type.declaredFields) {
                val bind = field.getAnnotation(BindView::class.java) ?: continue
                val found = view.findViewById<View>(bind.value) ?: continue
                field.isAccessible = true
                field.set(this, found)
            }
            type = type.superclass
        }
    }

    companion object {
        /** The model's component has its view (see [BaseComponentModel.isSet]). */
        const val STATE_ACTIVE = 1
    }
}
