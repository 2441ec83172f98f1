package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * One choice in a dialog or menu: its [title] and the [action] it runs (none given: it only
 * closes). [dismissOnClick] false keeps the dialog open when the choice is taken (the photo and
 * gallery choosers close it themselves once the permission is answered).
 */
class ActionWithTitle @JvmOverloads constructor(
    val title: MNString,
    action: MNAction? = null,
    val dismissOnClick: Boolean = true
) : Serializable {
    /** What the choice runs; does nothing when none was given. */
    val action: MNAction = action ?: NoAction

    @JvmOverloads
    constructor(@StringRes titleRes: Int, action: MNAction? = null, dismissOnClick: Boolean = true) :
        this(MNString.fromStringRes(titleRes), action, dismissOnClick)

    /** A choice titled with plain text. */
    @JvmOverloads
    constructor(title: String, action: MNAction? = null, dismissOnClick: Boolean = true) :
        this(MNString.fromString(title), action, dismissOnClick)

    /** The action of a choice that only closes the dialog. */
    private object NoAction : MNAction, Serializable {
        private fun readResolve(): Any = NoAction
        override fun runThrows() {}
    }
}
