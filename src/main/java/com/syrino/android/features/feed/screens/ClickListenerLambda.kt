package com.syrino.android.features.feed.screens

import android.view.View
import app.ui.bindings.AvatarListItem

/** A tap on a row of an avatar list ([list]): [kind] 10 is its "see more" row. */
class ClickListenerLambda(private val list: AvatarListItem, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 10 (the only one made) opens the rest of the list.
        list.component.model.signalSeeMoreClick()
    }
}
