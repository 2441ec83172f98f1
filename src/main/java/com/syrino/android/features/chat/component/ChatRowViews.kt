package com.syrino.android.features.chat.component

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A vertical row of text lines, the plain view the chat list's components draw into. */
internal class ChatRowView(context: Context, lines: Int) : LinearLayout(context) {
    val texts: List<TextView> = List(lines) { TextView(context) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        texts.forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    }
}
