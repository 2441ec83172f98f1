package com.syrino.android.ui.dialogs

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle

/**
 * Fills a [SmallDialog]: title, subtitle, actions in the order added, and the gutter buttons.
 * Without a gutter button a Cancel one is added unless [withCancelIfGutterEmpty] turned it off.
 */
class SmallDialogBuilder @JvmOverloads constructor(val dialog: SmallDialog = SmallDialog()) {
    private var cancelIfGutterEmpty = true

    fun withTitle(@StringRes titleRes: Int) = withTitle(MNString.fromStringRes(titleRes))

    fun withTitle(title: String?) = withTitle(MNString.fromString(title))

    fun withTitle(title: MNString) = apply { dialog.title = title }

    fun withSubtitle(@StringRes subtitleRes: Int) = withSubtitle(MNString.fromStringRes(subtitleRes))

    fun withSubtitle(subtitle: String?) = withSubtitle(MNString.fromString(subtitle))

    fun withSubtitle(subtitle: MNString) = apply { dialog.subtitle = subtitle }

    fun addAction(action: ActionWithTitle) = apply { dialog.actions.add(action) }

    fun hasActions(): Boolean = dialog.actions.isNotEmpty()

    /** One button at the bottom. */
    fun withGutter(gutter: ActionWithTitle) = apply {
        dialog.gutters.clear()
        dialog.gutters.add(gutter)
    }

    /** Two buttons at the bottom, [left] then [right]. */
    fun withGutters(left: ActionWithTitle, right: ActionWithTitle) = apply {
        dialog.gutters.clear()
        dialog.gutters.add(left)
        dialog.gutters.add(right)
    }

    fun withCancelIfGutterEmpty(cancel: Boolean) = apply { cancelIfGutterEmpty = cancel }

    /** With false, a touch outside the dialog does not close it. */
    fun withAutoDismissOnOutsideClick(dismiss: Boolean) = apply { dialog.autoDismissOnOutsideClick = dismiss }

    // region message dialogs
    /** The dialog's one line of text: a message dialog shows it as its title. */
    fun setMessage(message: String?) = withTitle(message)

    /** The one button at the bottom, titled [titleRes] (OK), running [action]. */
    @JvmOverloads
    fun setPositiveButton(@StringRes titleRes: Int = R.string.okay, action: com.syrino.android.app.callbacks.MNAction) =
        withGutter(ActionWithTitle(titleRes, action))
    // endregion

    /** Shows the dialog and returns it. */
    fun show(): SmallDialog {
        if (dialog.gutters.isEmpty() && cancelIfGutterEmpty) dialog.gutters.add(ActionWithTitle(R.string.cancel))
        dialog.show()
        return dialog
    }
}
