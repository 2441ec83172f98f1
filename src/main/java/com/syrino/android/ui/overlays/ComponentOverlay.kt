package com.syrino.android.ui.overlays

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A [component] shown above the screen for a while (a toast-like banner), at [gravity] and
 * [yOffset] pixels from that edge. OverlayDispatchAction anchors it on an empty, untouchable
 * dialog window and DelayedDispatchRunnable shows it.
 */
open class ComponentOverlay @JvmOverloads constructor(
    context: Context,
    @JvmField val component: BaseComponent<*, *>,
    @JvmField val gravity: Int = Gravity.TOP,
    @JvmField val yOffset: Int = 0,
) : PopupWindow(component.getView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    /** The overlay's content view. */
    val view: View get() = contentView

    /** Hides the overlay and its anchor [dialog]. */
    fun dismissWith(dialog: Dialog?) {
        if (isShowing) dismiss()
        if (dialog?.isShowing == true) dialog.dismiss()
    }

    companion object {
        /** Watches the screen's lifecycle: when it is destroyed, [overlay] and [dialog] go too. */
        @JvmStatic
        fun newInstance(dialog: Dialog, overlay: ComponentOverlay): DefaultLifecycleObserver =
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)
                    overlay.dismissWith(dialog)
                }
            }
    }
}
