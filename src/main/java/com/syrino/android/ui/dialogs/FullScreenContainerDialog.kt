package com.syrino.android.ui.dialogs

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.FragmentNavigator

/**
 * A full-screen dialog that holds its own stack of popup screens (those whose
 * isPopupNavigation() is true). Back pops its stack; the last screen popped closes it. One shows
 * at a time ([getInstance]).
 */
class FullScreenContainerDialog : MBDialog() {
    private val waiting = mutableListOf<Fragment>()
    private var topBarOverContainer = false

    /** The screen in front inside the dialog. */
    val currentFragment: Fragment?
        get() = if (isAdded) childFragmentManager.fragments.lastOrNull { !it.isHidden } else waiting.lastOrNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.full_screen_container
            setBackgroundColor(Color.WHITE)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pending = waiting.toList()
        waiting.clear()
        pending.forEach {
            push(it)
            childFragmentManager.executePendingTransactions()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Puts [fragment] on top of the dialog's stack. */
    fun push(fragment: Fragment) {
        if (view == null) {
            waiting.add(fragment)
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        val top = currentFragment
        top?.let { transaction.hide(it) }
        transaction.add(R.id.full_screen_container, fragment, fragment.javaClass.name)
        if (top != null) transaction.addToBackStack(fragment.javaClass.name)
        transaction.commit()
    }

    /** True when a screen lies under the one in front. */
    fun hasScreensBehind(): Boolean = isAdded && childFragmentManager.backStackEntryCount > 0

    /** Back: the screen in front may hold it; when it lets go, it is closed. */
    fun handleBackPressed() {
        val top = currentFragment
        if (top is OnFragmentBackListener) top.onBack(MNAction { popFragment() }) else popFragment()
    }

    /** Closes the screen in front; with none behind it the dialog closes. */
    fun popFragment() {
        if (hasScreensBehind()) {
            childFragmentManager.popBackStackImmediate()
            FragmentNavigator.deliverReturnIntent()
        } else {
            forceDismiss()
        }
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    /** Whether the screens draw under the (transparent) top bar. */
    fun setTopBarOverContainer(over: Boolean) {
        topBarOverContainer = over
        view?.fitsSystemWindows = !over
    }

    fun isTopBarOverContainer() = topBarOverContainer

    private fun forceDismiss() {
        enableDismiss(true)
        if (instance === this) instance = null
        dismiss()
        FragmentNavigator.deliverReturnIntent()
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        @get:JvmName("liveInstance")
        private var instance: FullScreenContainerDialog? = null
            get() {
                // A container left on a main activity that has since been replaced no longer shows (chat).
                val host = field?.activity
                if (host != null && com.syrino.android.contexts.MBApplication.isMainActivityInitialized &&
                    host !== com.syrino.android.contexts.MBApplication.getMainActivity()) field = null
                return field
            }

        @JvmStatic
        fun getInstance(): FullScreenContainerDialog? = instance

        @JvmStatic
        fun isShowing(): Boolean = instance != null

        /** True when the dialog shows more than one screen. */
        @JvmStatic
        fun hasBackstack(): Boolean = instance?.hasScreensBehind() == true

        /** Shows [fragment] in the dialog, opening the dialog when it does not show. */
        @JvmStatic
        fun present(fragment: Fragment) {
            val dialog = instance ?: FullScreenContainerDialog().also {
                instance = it
                it.push(fragment)
                it.show()
                return
            }
            dialog.push(fragment)
        }

        /** Closes the dialog when it shows and lets itself be closed. */
        @JvmStatic
        fun dismissIfShowing() {
            val dialog = instance ?: return
            if (dialog.isDismissEnabled()) dialog.forceDismiss()
        }

        /** Closes the dialog when a screen of [type] is in front in it. */
        @JvmStatic
        fun dismissIfShowing(type: Class<*>) {
            val dialog = instance ?: return
            if (type.isInstance(dialog.currentFragment)) dialog.forceDismiss()
        }

        /** Closes the dialog when it shows, even when it was made undismissable. */
        @JvmStatic
        @JvmOverloads
        fun forceDismissIfShowing(force: Boolean = true) {
            val dialog = instance ?: return
            if (force || dialog.isDismissEnabled()) dialog.forceDismiss()
        }
    }
}
