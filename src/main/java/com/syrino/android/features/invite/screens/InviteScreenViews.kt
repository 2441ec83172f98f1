/*
 * Each builder adds its view to the given parent at once, so the order of calls is the order on
 * screen; only column() makes a new root.
 */
package com.syrino.android.features.invite.screens

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.R

/** Small builders for the invite screens' plain views: a scrolling column, titles, texts, fields and buttons. */
internal object InviteScreenViews {

    /** A padded vertical column inside a scroll view; returns (scroll root, column). */
    fun column(context: Context): Pair<ScrollView, LinearLayout> {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The same 16dp padding goes on all four sides of the column.
            val pad = resources.getDimensionPixelSize(R.dimen.pixel_16dp)
            setPadding(pad, pad, pad, pad)
        }
        // The column is the scroll view's only child, so screens add their views to the column and
        // never to the scroll view.
        val scroll = ScrollView(context).apply { addView(column) }
        return scroll to column
    }

    /**
     * Built by text() and then raised to size 20, in scaled pixels, which is TextView's default
     * unit.
     */
    fun title(parent: LinearLayout, text: CharSequence): TextView =
        text(parent, text).apply { textSize = 20f }

    fun text(parent: LinearLayout, text: CharSequence): TextView =
        TextView(parent.context).apply {
            this.text = text
            parent.addView(this)
        }

    fun field(parent: LinearLayout, hint: CharSequence, id: Int = View.NO_ID): EditText =
        EditText(parent.context).apply {
            this.hint = hint
            // Defaults to View.NO_ID, which leaves the field without an id.
            this.id = id
            parent.addView(this)
        }

    fun button(parent: LinearLayout, title: CharSequence, onClick: () -> Unit): Button =
        Button(parent.context).apply {
            text = title
            setOnClickListener { onClick() }
            parent.addView(this)
        }
}
