package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer

/**
 * A text console: the lines written so far above an input line. A command typed and sent (enter or
 * the IME action) is echoed and handed to the command listener with this view.
 */
class ConsoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val output = TextView(context).apply {
        id = R.id.debug_console_view
        typeface = Typeface.MONOSPACE
        setTextColor(Color.rgb(0x9C, 0xF0, 0x9C))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextIsSelectable(true)
    }
    private val scroll = ScrollView(context).apply { addView(output) }
    private val input = EditText(context).apply {
        id = R.id.debug_console_input
        typeface = Typeface.MONOSPACE
        setTextColor(Color.WHITE)
        setHintTextColor(Color.GRAY)
        setHint(R.string.debug_console_hint)
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEND
    }
    private var commandListener: MNBiConsumer<Any?, Any?>? = null

    /** Everything written so far. */
    val text: String get() = output.text.toString()

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.rgb(0x12, 0x12, 0x12))
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.setOnEditorActionListener { _, actionId, event ->
            val send = actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (send) submit()
            send
        }
    }

    /** [listener] receives (this view, the command) for each command sent. */
    fun setOnCommandListener(listener: MNBiConsumer<Any?, Any?>?) {
        commandListener = listener
    }

    /** Sends what the input line holds, as if typed. */
    fun submit() {
        val command = input.text.toString().trim()
        input.setText("")
        if (command.isEmpty()) return
        write("> $command")
        writeLine()
        commandListener?.accept(this, command)
    }

    /** Puts [text] (e.g. pasted) at the end of the input line. */
    fun inputFromText(text: String?) {
        if (text.isNullOrEmpty()) return
        input.append(text)
        input.setSelection(input.text.length)
    }

    fun write(text: CharSequence?) {
        output.append(text ?: "")
        scrollToEnd()
    }

    @JvmOverloads
    fun writeLine(text: CharSequence? = null) {
        if (text != null) output.append(text)
        output.append("\n")
        scrollToEnd()
    }

    fun clear() {
        output.text = ""
    }

    fun scrollToEnd() {
        scroll.post { scroll.fullScroll(ScrollView.FOCUS_DOWN) }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        input.requestFocus(direction, previouslyFocusedRect)
}
