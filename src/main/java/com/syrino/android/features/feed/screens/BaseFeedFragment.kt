package com.syrino.android.features.feed.screens

import com.syrino.android.ui.fragments.MBFragment

/**
 * The base of feed screens that load their cards with pull to refresh: [isRefreshing] is true from
 * [onRefreshStarted] until [onRefreshComplete] (which also runs on a failed load).
 */
abstract class BaseFeedFragment : MBFragment() {
    /** True while a refresh of the feed runs. */
    var isRefreshing: Boolean = false
        private set

    /** A refresh began. */
    open fun onRefreshStarted() {
        isRefreshing = true
    }

    /** The refresh ended (loaded or failed): the refresh state is cleared. */
    open fun onRefreshComplete() {
        isRefreshing = false
    }
}
