package com.syrino.android.features.carousel.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.listeners2.MultiClickListener

/**
 * The foot of a discovery card: a line of text; a tap on it goes to [clickListener] with the
 * view that was tapped ([clickedView]).
 */
class DiscoveryBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Gets the taps; null ignores them. */
    var clickListener: View.OnClickListener? = null

    /** The view a tap is reported for. */
    var clickedView: View = this

    private val label = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(label)
        setOnClickListener(MultiClickListener(this, 9))
    }

    fun setText(text: CharSequence?) {
        label.text = text
    }
}
