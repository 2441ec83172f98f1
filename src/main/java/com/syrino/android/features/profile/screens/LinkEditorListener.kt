package com.syrino.android.features.profile.screens

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

/**
 * Listens to a personal link field of [fragment] and hands the event to
 * [PersonalLinksEditCallback] of the same [mode]: 2, the keyboard's action (Done re-checks the
 * links; the field then hides the keyboard itself); 3, a change of focus (a lost focus re-checks them).
 */
class LinkEditorListener(val fragment: PersonalLinksEditFragment, val mode: Int) :
    TextView.OnEditorActionListener, View.OnFocusChangeListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (mode == 2) PersonalLinksEditCallback(fragment, mode).accept(actionId)
        return false
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (mode == 3) PersonalLinksEditCallback(fragment, mode).accept(hasFocus)
    }
}
