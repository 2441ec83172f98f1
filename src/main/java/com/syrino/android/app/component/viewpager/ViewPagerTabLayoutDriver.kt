package com.syrino.android.app.component.viewpager

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R

/**
 * Keeps a row of tab labels ([tabRow]) in step with the pages of a pager: [titles] gives the
 * current page titles, [selected] the page shown, and a tapped tab goes to [onSelect].
 */
class ViewPagerTabLayoutDriver(
    @JvmField val tabRow: LinearLayout,
    private val titles: () -> List<String>,
    private val selected: () -> Int,
    private val onSelect: (Int) -> Unit,
) {
    /** Rebuilds the tabs from the current titles, the shown page's tab marked selected. */
    fun updateTabs() {
        tabRow.removeAllViews()
        val current = selected()
        titles().forEachIndexed { index, title ->
            tabRow.addView(TextView(tabRow.context).apply {
                text = title
                gravity = Gravity.CENTER
                isSelected = index == current
                setTextColor(context.getColor(if (index == current) R.color.text_primary else R.color.text_secondary))
                setOnClickListener { onSelect(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
