package com.syrino.android.app.callbacks

import android.content.Intent

/** Told when a dialog closed; [intent] is what the dialog set to return (null when nothing). */
fun interface OnDialogDismissListener {
    fun onDismiss(intent: Intent?)
}
