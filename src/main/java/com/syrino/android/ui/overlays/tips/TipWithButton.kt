package com.syrino.android.ui.overlays.tips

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
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.MBDialog

/**
 * A tip bubble pointing at [target] (a view on the screen): a text and a "Got it" button that
 * closes the tip, then runs [onButtonClick]. Its arrow points up when the argument
 * "tip_arrow_facing_up" says so (the tip sits below its target), else down.
 */
class TipWithButton : MBDialog() {

    /** What the tip points at. */
    var target: TipTarget? = null
        private set

    private var text: MNString = MNString.EMPTY

    /** Runs after the button closed the tip. */
    var onButtonClick: MNAction? = null

    val isArrowFacingUp: Boolean get() = getArgumentSafe<Boolean>(ARG_ARROW_FACING_UP, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val dp = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        fun arrow(up: Boolean) = TextView(context).apply {
            text = if (up) "\u25B2" else "\u25BC"
            setTextColor(Color.rgb(0x1E, 0x63, 0xD6))
        }
        val bubble = LinearLayout(context).apply {
            id = R.id.tip_bubble
            orientation = LinearLayout.VERTICAL
            setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (8 * dp).toInt())
            background = GradientDrawable().apply {
                setColor(Color.rgb(0x1E, 0x63, 0xD6))
                cornerRadius = 8 * dp
            }
        }
        TextView(context).apply {
            id = R.id.tip_text
            text = arguments?.getCharSequence(ARG_TEXT) ?: this@TipWithButton.text.get(context)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            bubble.addView(this)
        }
        TextView(context).apply {
            id = R.id.tip_button
            setText(R.string.got_it)
            setTextColor(Color.WHITE)
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.END
            setPadding(0, (8 * dp).toInt(), 0, (4 * dp).toInt())
            setOnClickListener { onButtonClicked() }
            bubble.addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        if (isArrowFacingUp) root.addView(arrow(true))
        root.addView(bubble)
        if (!isArrowFacingUp) root.addView(arrow(false))
        return root
    }

    /** The button: the tip closes before [onButtonClick] runs. */
    fun onButtonClicked() {
        if (isAdded) dismiss()
        MNCallback.safeInvoke(onButtonClick)
    }

    companion object {
        const val ARG_ARROW_FACING_UP = "tip_arrow_facing_up"
        /** The text as shown, kept for a tip the system rebuilds (after a rotation, say). */
        const val ARG_TEXT = "tip_text"

        /** A tip showing [text] at [target]; [arrowFacingUp] when it sits below the target. */
        @JvmStatic
        @JvmOverloads
        fun create(text: MNString, target: TipTarget, arrowFacingUp: Boolean = false, onButtonClick: MNAction? = null): TipWithButton =
            TipWithButton().apply {
                this.text = text
                this.target = target
                this.onButtonClick = onButtonClick
                arguments = Bundle().apply {
                    putBoolean(ARG_ARROW_FACING_UP, arrowFacingUp)
                    putCharSequence(ARG_TEXT, text.get(MBApplication.context))
                }
            }
    }
}
