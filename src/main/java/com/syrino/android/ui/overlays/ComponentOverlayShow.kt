package com.syrino.android.ui.overlays

import android.app.AlertDialog
import android.view.View
import timber.log.Timber

/**
 * Shows [overlay] on the window of its anchor [dialog] (empty and untouchable), at the overlay's
 * gravity and offset, its content [contentRoot] fading in. Started once the anchor is up.
 */
class ComponentOverlayShow(
    private val dialog: AlertDialog,
    private val overlay: ComponentOverlay,
    private val contentRoot: View,
) {
    /** Shows the overlay now, or as soon as the anchor's window is attached. */
    fun start() {
        val anchor = dialog.window?.decorView
        if (anchor == null) {
            Timber.w("Overlay anchor has no window")
            return
        }
        if (anchor.isAttachedToWindow) show(anchor) else anchor.post { show(anchor) }
    }

    private fun show(anchor: View) {
        if (overlay.isShowing || !dialog.isShowing) return
        contentRoot.alpha = 0f
        overlay.showAtLocation(anchor, overlay.gravity, 0, overlay.yOffset)
        contentRoot.animate().alpha(1f).setDuration(FADE_MS).start()
    }

    private companion object {
        const val FADE_MS = 200L
    }
}
