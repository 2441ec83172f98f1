package com.syrino.android.features.profile.screens

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

/**
 * Listens to a personal link field of [fragment], by [mode]. Mode 2 (editor action): the
 * keyboard's action key takes the focus from the rows. Mode 3 (focus change): once a field loses
 * the focus, every row whose text is not resolved yet is resolved.
 */
class LinkEditorListener(val fragment: PersonalLinksEditFragment, val mode: Int) :
    TextView.OnEditorActionListener, View.OnFocusChangeListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (mode != 2) return false
        fragment.listCreator.forceClearFocus()
        return true
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (mode == 3 && !hasFocus) fragment.listCreator.iterateOnItems<Any?>(ProfileCallbackConsumer(18))
    }
}
