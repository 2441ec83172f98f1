package com.syrino.android.ui.components.todo.base

import android.os.Handler
import android.os.Looper
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.ThemeData

/**
 * The state behind one component: busy, enabled, selected, visible, its click handler and the
 * space whose theme colours it. The mark* calls tell the component showing this model ([handler])
 * to redraw; before a component is attached they only change the state.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseComponentModel<M : BaseComponentModel<M>> {

    var isBusy: Boolean = false
        private set
    /** Setting it directly also tells the attached component, as [markEnabled] does. */
    var isEnabled: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyHandler { it.applyEnabled(value) }
            }
        }
    var isSelected: Boolean = false
    var isVisible: Boolean = true
        private set
    private var suspendDepth = 0
    private var themeSpace: Space? = null
    private var themeData: ThemeData? = null
    var onClickHandler: MNConsumer<M>? = null
        @JvmName("assignOnClickHandler") set

    /** The component showing this model, or null while none is attached. */
    var handler: BaseComponent<*, *>? = null
        internal set

    protected fun self(): M = this as M

    /** Shows the component's spinner. */
    fun markBusy(): M = markBusy(true)

    fun markBusy(busy: Boolean): M {
        if (isBusy != busy) {
            isBusy = busy
            notifyHandler { it.applyBusy(busy) }
            if (!busy) idleActions.toList().also { idleActions.clear() }.forEach { MNCallback.safeInvoke(it) }
            busyHandlers.toList().forEach { MNCallback.safeInvoke(it, busy) }
        }
        return self()
    }

    private val busyHandlers = mutableListOf<com.syrino.android.app.callbacks.MNConsumer<Boolean>>()

    /** Runs [handler] with the new busy state each time it changes, until removed. */
    fun addOnBusyHandler(handler: com.syrino.android.app.callbacks.MNConsumer<Boolean>) {
        busyHandlers.add(handler)
    }

    fun removeOnBusyHandler(handler: com.syrino.android.app.callbacks.MNConsumer<Boolean>) {
        busyHandlers.remove(handler)
    }

    private val idleActions = mutableListOf<com.syrino.android.app.callbacks.MNAction>()

    /** Runs [action] now when the model is idle, else once it next goes idle. */
    fun runWhenIdle(action: com.syrino.android.app.callbacks.MNAction) {
        if (isBusy) idleActions.add(action) else MNCallback.safeInvoke(action)
    }

    /** Hides the component's spinner. */
    fun markIdle(): M = markBusy(false)

    fun markEnabled(enabled: Boolean): M {
        isEnabled = enabled
        return self()
    }

    fun markEnabled(): M = markEnabled(true)

    fun markDisabled(): M = markEnabled(false)

    fun markSelected(selected: Boolean): M {
        isSelected = selected
        return markDirty()
    }

    fun setVisible(visible: Boolean): M {
        isVisible = visible
        return markDirty()
    }

    /** Shows the component's view. */
    fun show(): M = setVisible(true)

    /** Hides the component's view; it takes no space. */
    fun gone(): M = setVisible(false)

    /** [show] and [gone] typed as the caller names the model. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("showAs")
    fun <T> show(): T = show() as T

    @Suppress("UNCHECKED_CAST")
    @JvmName("goneAs")
    fun <T> gone(): T = gone() as T

    /** Same as [show]. */
    fun visible(): M = setVisible(true)

    /** Shows the view when hidden and hides it when shown. */
    open fun toggleGone(): M = setVisible(!isVisible)

    /** Hides the view when [gone], else shows it. */
    fun toggleGone(gone: Boolean): M = setVisible(!gone)

    /** Shows the view when [visible], else hides it. */
    fun toggleVisible(visible: Boolean): M = setVisible(visible)

    /** Moves the input focus to the component showing this model. */
    open fun requestFocus(): M {
        notifyHandler { it.requestFocus() }
        return self()
    }

    /** The analytics event sent when the component is tapped. */
    var clickAnalyticsEventModel: ClickAnalyticsEventModel? = null
        @JvmName("assignClickAnalyticsEventModel") set

    fun setClickAnalyticsEventModel(event: ClickAnalyticsEventModel?): M {
        clickAnalyticsEventModel = event
        return self()
    }

    /** Tells the component to draw the model again. */
    fun markDirty(): M {
        notifyHandler { it.renderAndPopulate() }
        return self()
    }

    /** Runs [action] with change notifications held back, e.g. while the view itself is set up. */
    fun suspendedActions(action: () -> Unit) {
        suspendDepth++
        try {
            action()
        } finally {
            suspendDepth--
        }
    }

    /** True while [suspendedActions] runs. */
    val isSuspended: Boolean get() = suspendDepth > 0

    /** Same as [isSuspended]: changes made now come from the view itself. */
    fun areEventsSuspended(): Boolean = isSuspended

    /** The space whose theme colours the component; the current network when none was set. */
    fun getThemeContext(): Space = themeSpace ?: Network.current()

    /** [getThemeContext] / [setThemeContext] as a property, for Kotlin callers that assign it. */
    var themeContext: Space
        @JvmName("themeContextSpace") get() = getThemeContext()
        @JvmName("assignThemeContext") set(value) { setThemeContext(value) }

    fun setThemeContext(space: Space?): M {
        themeSpace = space
        themeData = null
        return self()
    }

    /** Colours the component with [theme] itself rather than a space's. */
    fun setThemeContext(theme: ThemeData?): M {
        themeData = theme
        return self()
    }

    /** The theme colouring the component: the one set, else the theme of [getThemeContext]. */
    val themeColors: ThemeData
        get() = themeData ?: runCatching { getThemeContext().theme }.getOrElse { ThemeData() }

    fun setOnClickHandler(handler: MNConsumer<M>?): M {
        onClickHandler = handler
        return self()
    }

    fun hasClickHandler(): Boolean = onClickHandler != null

    /** Runs when the component is pressed long. */
    var onLongClickHandler: MNConsumer<M>? = null
        private set

    fun setOnLongClickHandler(handler: MNConsumer<M>?): M {
        onLongClickHandler = handler
        return self()
    }

    fun hasLongClickHandler(): Boolean = onLongClickHandler != null

    /** Calls the long-click handler with this model, when there is one. */
    fun signalLongClick() {
        MNCallback.safeInvoke(onLongClickHandler, self())
    }

    /** Calls the click handler with this model, when there is one. */
    fun signalClick() {
        MNCallback.safeInvoke(onClickHandler, self())
    }

    private var states = 0

    /** True when [state] (e.g. [BaseComponent.STATE_ACTIVE]) is set. */
    fun isSet(state: Int): Boolean = states and state == state

    internal fun setState(state: Int, on: Boolean) {
        states = if (on) states or state else states and state.inv()
    }

    private fun notifyHandler(change: (BaseComponent<*, *>) -> Unit) {
        val component = handler ?: return
        if (suspendDepth > 0) return
        if (Looper.myLooper() == Looper.getMainLooper()) change(component)
        else Handler(Looper.getMainLooper()).post { change(component) }
    }
}
