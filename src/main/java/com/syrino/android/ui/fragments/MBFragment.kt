package com.syrino.android.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Base of the app's screens: an androidx Fragment that owns its requests (a SubscriptionHandler),
 * takes part in back navigation, reads its arguments safely and exchanges results with the screen
 * that opened it (FragmentNavigator.showFragmentForResult, [postResult]).
 */
open class MBFragment : MBFragmentBase(), SubscriptionHandler {

    /** Id of the request this screen answers ("" when it was not opened for a result). */
    var requestID: String = ""

    /** True between onResume and onPause. */
    var isForeground = false
        private set

    /** True once the screen has been resumed. */
    var hasResumedOnce = false
        private set

    private var skipOnBack = false

    /** A screen marked so is passed over when going back to the screen under it (a function, so screens may override it). */
    open fun isSkipOnBack(): Boolean = skipOnBack

    private var updatePending = false
    private val delayHandler = Handler(Looper.getMainLooper())

    /** Receives (requestCode, resultCode, data) of activity results. */
    var activityResultHandler: MNTriConsumer<Any?, Any?, Any?>? = null

    /** The "view screen" event sent each time the screen comes to the front; none by default. */
    open val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? get() = null

    /** The fragment's context once attached, else the application's. */
    val viewContext: Context get() = context ?: MBApplication.context

    open fun setSkipOnBack(value: Boolean) {
        skipOnBack = value
    }

    /** Closes this screen (in front) without its back handling, so it posts no result. */
    fun finish() = FragmentNavigator.popFragment()

    //region Arguments
    /** The argument stored under [key], or [defaultValue] when absent, null or of another type. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getArgumentSafe(key: String, defaultValue: T): T {
        val value = arguments?.get(key) ?: return defaultValue
        return try {
            value as T
        } catch (e: ClassCastException) {
            Timber.w(e, "Argument %s has an unexpected type", key)
            defaultValue
        }
    }

    @Suppress("DEPRECATION")
    fun hasArgumentSafe(key: String): Boolean = arguments?.get(key) != null

    /** Stores each pair as an argument (Serializable or Parcelable values) and returns this screen. */
    @Suppress("UNCHECKED_CAST")
    fun <T : MBFragment> withArgs(vararg pairs: Pair<String, Any?>): T {
        val args = arguments ?: Bundle()
        for ((key, value) in pairs) {
            when (value) {
                null -> args.putSerializable(key, null)
                is Parcelable -> args.putParcelable(key, value)
                is Serializable -> args.putSerializable(key, value)
                else -> throw IllegalArgumentException("Argument $key is neither Serializable nor Parcelable")
            }
        }
        arguments = args
        return this as T
    }
    //endregion

    //region Resources
    fun resolveString(@StringRes resId: Int, vararg args: Any?): String =
        if (args.isEmpty()) viewContext.getString(resId) else viewContext.getString(resId, *args)

    fun resolveDimen(@DimenRes resId: Int): Int = viewContext.resources.getDimensionPixelSize(resId)

    /** The string-array resource [resId]. */
    fun resolveStringArray(@androidx.annotation.ArrayRes resId: Int): Array<String> = viewContext.resources.getStringArray(resId)

    @ColorInt
    fun resolveColor(@ColorRes resId: Int): Int = viewContext.getColor(resId)
    //endregion

    /** True while the screen is attached and has its view. */
    val isViewAvailable: Boolean get() = isAdded && view != null

    /** The activity holding the screen; it must be attached. */
    fun activity(): FragmentActivity = requireActivity()

    /** Runs [action] on the main thread after the work already queued, when the screen still has its view. */
    fun post(action: Runnable) {
        delayHandler.post {
            if (view != null) action.run()
            else Timber.w("Dropped a posted action of %s: the view is gone", javaClass.simpleName)
        }
    }

    /** Moves from this screen: [Navigator.goTo] shows another screen, [Navigator.goBack] goes back. */
    val navigator: Navigator get() = Navigator

    /** The screen navigation seen from a screen. */
    object Navigator {
        /** Shows [fragment] on top of the current screen. */
        fun goTo(fragment: Fragment) = FragmentNavigator.showFragment(fragment)

        /** Goes back as the back key does (the screen in front may hold it). */
        fun goBack() = FragmentNavigator.handleBackPressed()
    }

    //region Lifecycle
    override fun onResume() {
        super.onResume()
        isForeground = true
        hasResumedOnce = true
        viewScreenAnalyticsEventModel?.let { runCatching { it.logEvent() }.onFailure { e -> Timber.w(e) } }
        if (updatePending) {
            updatePending = false
            onUpdateFragmentView(Intent())
        }
    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    /** Asks the screen to refresh what it shows; [intent] carries what the closed screen returned. */
    open fun onUpdateFragmentView(intent: Intent) {}

    /** Refreshes the screen now when it is in front, else when it next resumes. */
    fun updateViewWhenReady() {
        if (isResumed) onUpdateFragmentView(Intent()) else updatePending = true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.accept(requestCode, resultCode, data)
    }
    //endregion

    /** Called when the main screen this screen lives in is resumed. */
    open fun onMainFragmentResume() {}

    /** This screen's name in logs: its fragment tag, else its class name. */
    val fragmentTag: String get() = tag ?: javaClass.simpleName

    /** Runs [action] after [delayMs] when the screen is still in front then. */
    fun runWithDelay(action: Runnable, delayMs: Long) {
        delayHandler.postDelayed({
            if (isForeground) action.run()
            else Timber.w("Canceled runWithDelay %s, delay: %d, isForeground? %s", action, delayMs, isForeground)
        }, delayMs)
    }

    fun runWithDelay(delayMs: Long, action: Runnable) = runWithDelay(action, delayMs)

    /** Shows this screen through the navigator. */
    open fun show() {
        FragmentNavigator.showFragment(this)
    }

    /** The navigation drawer's model when this screen is in the main activity, else null. */
    val navigationDrawerViewModel: com.syrino.android.features.drawer.pages.NavigationDrawerViewModel?
        get() = (activity as? com.syrino.android.contexts.MainActivity)?.navigationDrawerViewModel

    /** Collects this flow with [block] while the screen is at least in [state]. */
    fun <T> kotlinx.coroutines.flow.Flow<T>.collectOnLifecycle(
        state: androidx.lifecycle.Lifecycle.State,
        block: suspend (T) -> Unit,
    ) {
        val flow = this
        lifecycleScope.launch { repeatOnLifecycle(state) { flow.collect { block(it) } } }
    }

    /** Collects [flow] with [block] while the screen is at least in [state]. */
    @JvmName("collectFlowOnLifecycle")
    fun <T> collectOnLifecycle(
        flow: kotlinx.coroutines.flow.Flow<T>,
        state: androidx.lifecycle.Lifecycle.State,
        block: suspend (T) -> Unit,
    ) = flow.collectOnLifecycle(state, block)

    companion object {
        /** Screens waiting for a result, by request id. */
        private val requesters = mutableMapOf<String, WeakReference<MBFragment>>()

        /**
         * Hands [result] to the screen that asked for it under [requestId] (its onFragmentResult);
         * an unknown or empty id is ignored.
         */
        @JvmStatic
        fun postResult(requestId: String?, result: Serializable?) {
            if (requestId.isNullOrEmpty()) return
            val requester = synchronized(requesters) { requesters.remove(requestId) }?.get()
            if (requester == null) {
                Timber.d("No screen waits for result %s", requestId)
                return
            }
            requester.onFragmentResult(requestId, result)
        }

        /** Remembers [requester] as the screen waiting for [requestId]. */
        @JvmStatic
        fun registerRequester(requestId: String, requester: MBFragment?) {
            if (requester == null) return
            synchronized(requesters) { requesters[requestId] = WeakReference(requester) }
        }
    }
}
