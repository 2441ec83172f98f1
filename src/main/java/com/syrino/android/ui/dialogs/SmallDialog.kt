/*
 * Builds a dialog card out of plain views, in code, from fields that SmallDialogBuilder sets
 * before show. onCreateView reads title, subtitle, actions and gutters once, scales every size by
 * the screen density and routes every tap to onChosen. onStart tightens the outside-touch rule
 * after the base dialog has set it. The companion builds error dialogs through the same builder.
 */
package com.syrino.android.ui.dialogs

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle

/**
 * The app's small dialog: a title, a subtitle, a list of actions and one or two gutter buttons at
 * the bottom, filled in by [SmallDialogBuilder]. A tap on an action runs it, then closes the
 * dialog (its dismiss listeners run after the action) unless the action keeps it open
 * ([ActionWithTitle.dismissOnClick]).
 */
open class SmallDialog : MBDialog() {
    /**
     * These are internal so the builder can write them. onCreateView reads them once, so changes
     * after the view exists do not redraw it.
     */
    internal var title: MNString = MNString.EMPTY
    internal var subtitle: MNString = MNString.EMPTY
    internal val actions = mutableListOf<ActionWithTitle>()
    internal val gutters = mutableListOf<ActionWithTitle>()
    internal var autoDismissOnOutsideClick = true

    /** The texts shown, in order (title, subtitle, actions, gutters); for checks and logs. */
    val shownTexts: List<String>
        get() = (listOf(title, subtitle) + actions.map { it.title } + gutters.map { it.title })
            .map { it.get(viewContext) }.filter { it.isNotEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The dp sizes are multiplied by this. At density 2.0, the 24dp side padding becomes 48
        // pixels.
        val dp = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            id = R.id.small_dialog_root
            orientation = LinearLayout.VERTICAL
            setPadding((24 * dp).toInt(), (20 * dp).toInt(), (24 * dp).toInt(), (12 * dp).toInt())
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 12 * dp
            }
            minimumWidth = (280 * dp).toInt()
        }
        // An empty resolved text adds no view, so a missing title or subtitle leaves no gap. A
        // non-empty one adds itself to root.
        fun text(value: MNString, sizeSp: Float, bold: Boolean, viewId: Int): TextView? {
            val resolved = value.get(context)
            if (resolved.isEmpty()) return null
            return TextView(context).apply {
                id = viewId
                text = resolved
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
                if (bold) setTypeface(typeface, Typeface.BOLD)
                setPadding(0, (4 * dp).toInt(), 0, (8 * dp).toInt())
                root.addView(this)
            }
        }
        text(title, 18f, true, R.id.small_dialog_title)
        text(subtitle, 15f, false, R.id.small_dialog_subtitle)
        // Rows follow list order. Unlike title and subtitle, an action with empty text still gets
        // a tappable row.
        actions.forEach { action ->
            TextView(context).apply {
                text = action.title.get(context)
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(0, (12 * dp).toInt(), 0, (12 * dp).toInt())
                setOnClickListener { onChosen(action) }
                root.addView(this)
            }
        }
        // The row is built only when there are gutters. Gravity.END right-aligns the buttons, and
        // the first in the list sits leftmost.
        if (gutters.isNotEmpty()) {
            val row = LinearLayout(context).apply {
                id = R.id.small_dialog_gutters
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
                setPadding(0, (8 * dp).toInt(), 0, 0)
            }
            gutters.forEach { gutter ->
                TextView(context).apply {
                    text = gutter.title.get(context)
                    setTextColor(Color.rgb(0x1E, 0x63, 0xD6))
                    setTypeface(typeface, Typeface.BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setPadding((16 * dp).toInt(), (10 * dp).toInt(), (8 * dp).toInt(), (10 * dp).toInt())
                    setOnClickListener { onChosen(gutter) }
                    row.addView(this)
                }
            }
            root.addView(row)
        }
        return root
    }

    /**
     * The base onStart has already applied dismissEnabled. Running after it, false here wins even
     * when dismissing is enabled, while true keeps the base's setting.
     */
    override fun onStart() {
        super.onStart()
        if (!autoDismissOnOutsideClick) dialog?.setCanceledOnTouchOutside(false)
    }

    /** Runs [choice]'s action, then closes the dialog unless the choice keeps it open. */
    fun onChosen(choice: ActionWithTitle) {
        // The action runs before any dismiss, so the dismiss listeners see its effects. If it
        // throws, the dialog stays open.
        choice.action.run()
        // isAdded skips dismiss once the fragment is detached, for example when the action itself
        // already closed the dialog.
        if (choice.dismissOnClick && isAdded) dismiss()
    }

    companion object {
        /** An error dialog with [error]'s message (nothing is shown for a blank message). */
        @JvmStatic
        fun showError(error: CommandError) {
            // A null or blank message shows nothing at all.
            val message = error.message
            if (!message.isNullOrBlank()) showError(MNString.fromString(message))
        }

        /** An error dialog: "something went wrong", [message] and an OK button. */
        @JvmStatic
        @JvmOverloads
        fun showError(message: MNString, onDismiss: MNAction? = null) {
            val dialog = SmallDialog()
            // The MNAction becomes a dismiss listener, so it runs on every close, whether from OK,
            // back or a touch outside.
            onDismiss?.let { action -> dialog.addOnDismissListener { action.run() } }
            // One OK gutter is set, so the builder adds no Cancel button. An empty message falls
            // back to the try-again text.
            SmallDialogBuilder(dialog)
                .withTitle(R.string.something_went_wrong)
                .withSubtitle(if (message.isEmpty()) MNString.fromStringRes(R.string.error_try_again_later) else message)
                .withGutter(ActionWithTitle(R.string.okay))
                .show()
        }

        /**
         * Unlike the CommandError overload, this one does not skip blank text. Whatever
         * MNString.fromString yields goes to the MNString overload.
         */
        @JvmStatic
        fun showError(message: String?) = showError(MNString.fromString(message))
    }
}
