/*
 * Copies count into the help-center button model's indicator and marks the model dirty; set count
 * before invoking.
 */
package com.syrino.android.features.feed.screens

class HelpCenterIndicatorUpdater(private val fragment: MemberFeedFragment) {

    var count: Int = 0

    suspend operator fun invoke() {
        fragment.helpCenterButton.model.apply {
            this.indicatorCount = count
            markDirty()
        }
    }
}
