package com.syrino.android.app.navigation.bottom

import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * One tab of the main screen's bottom bar: the view [viewId] of [fragment], labelled [labelRes]
 * with an optional [badge] count after it.
 */
class BottomTab(private val fragment: Fragment, @IdRes val viewId: Int, @StringRes private val labelRes: Int) {
    /** A count shown after the label; 0 shows none. */
    var badge: Int = 0

    /** Draws the tab again from its label and badge (does nothing before the view exists). */
    fun rerenderView() {
        val view = fragment.view?.findViewById<TextView>(viewId) ?: return
        val label = fragment.getString(labelRes)
        view.text = if (badge > 0) "$label ($badge)" else label
    }
}
