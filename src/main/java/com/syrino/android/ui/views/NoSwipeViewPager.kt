package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import tabs.TabAdapter

/**
 * A pager that shows one page of its [adapter] at a time and never changes page by swiping: only
 * [currentItem] moves it. Each page is the adapter's screen for that index, placed in this view.
 */
open class NoSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        if (id == View.NO_ID) id = View.generateViewId()
    }

    /** Supplies the pages; setting it shows its first page. */
    var adapter: TabAdapter? = null
        set(value) {
            field = value
            currentPage = -1
            if (value != null && value.getCount() > 0) currentItem = 0
        }

    /** How many pages beside the shown one stay alive (0: only the shown one). */
    var offscreenPageLimit: Int = 1

    private var currentPage = -1

    /** The page shown; setting it shows that page (out of range is ignored). */
    var currentItem: Int
        get() = currentPage
        set(value) {
            val pages = adapter ?: return
            if (value !in 0 until pages.getCount() || value == currentPage) return
            currentPage = value
            pages.showPage(this, value)
        }

    /** Swiping never turns pages. */
    override fun onInterceptTouchEvent(ev: android.view.MotionEvent?): Boolean = false
}
