package com.syrino.android.ui.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches the soft keyboard: a view's window shrinking by more than a quarter of its height means
 * the keyboard opened. [isKeyboardVisible] is the last state seen.
 */
object KeyboardHandler {

    /** The keyboard's state as handed to listeners. */
    class KeyboardState(val isOpen: Boolean) {
        val isClosed: Boolean get() = !isOpen
    }

    @JvmStatic
    var isKeyboardVisible: Boolean = false

    /**
     * Calls [listener] each time the keyboard opens or closes while [view] is laid out, until
     * [owner] is destroyed.
     */
    @JvmStatic
    fun bindKeyboardListener(view: View, owner: LifecycleOwner, listener: (KeyboardState) -> Unit) {
        var last: Boolean? = null
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { view.getWindowVisibleDisplayFrame(it) }
            val height = view.rootView.height
            val open = height > 0 && (height - visible.bottom) > height / 4
            if (open != last) {
                last = open
                isKeyboardVisible = open
                listener(KeyboardState(open))
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        })
    }
}
