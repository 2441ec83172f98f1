/*
 * Lays out one BadgeView per badge of a BadgeGutterModel in a horizontal row. Each badge has 4 dp
 * after it and its own click listener, built from this item and that badge.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.views.BadgeView

/** Draws a [BadgeGutterModel]: its badges side by side; a tap on one signals that badge. */
open class BadgeGutterItem(model: BadgeGutterModel) : BaseGutterItem<BadgeGutterItem, BadgeGutterModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply { id = R.id.title_gutter_badge; gravity = Gravity.CENTER_VERTICAL }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()

    override fun onPopulateView() {
        val row = rootView as LinearLayout
        // The row is rebuilt from scratch on each populate, so views from an earlier badge list
        // don't stay behind. An empty list leaves the row empty.
        row.removeAllViews()
        model.badges.forEach { badge ->
            val view = BadgeView(viewContext)
            view.setBadgeModel(badge)
            view.setTitle(badge.title)
            view.setOnClickListener(app.ui.listeners.SwitchClickListener(this, badge, 17))
            row.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = dp(4) })
        }
    }
}
