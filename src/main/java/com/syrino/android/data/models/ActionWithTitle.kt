package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/** One choice in a dialog or menu: its [title] and the [action] it runs (none only closes). */
class ActionWithTitle @JvmOverloads constructor(
    val title: MNString,
    val action: MNAction? = null,
    /** Shown as a destructive choice (red). */
    val isDestructive: Boolean = false
) : Serializable {
    @JvmOverloads
    constructor(@StringRes titleRes: Int, action: MNAction? = null, isDestructive: Boolean = false) :
        this(MNString.fromStringRes(titleRes), action, isDestructive)
}
