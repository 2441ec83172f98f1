/*
 * Holds the badges and paging settings that decide how many badges a flow shows and which
 * navigation badge follows them. create fixes the page, sizes and see-all action; after that only
 * nextPage changes the page.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class BadgeFlowModel : BaseComponentModel<BadgeFlowModel>() {
    var seeAllHandler: MNAction = RxUtil.emptyAction
        private set
    private val badges: MutableList<BadgeModel> = mutableListOf()
    private var page: Int = 1

    // A value of -1 means "not set" for the sizes below
    private var perPage: Int = -1
    private var firstPageSize: Int = -1
    private var maxShown: Int = -1

    fun addBadge(vararg badges: BadgeModel) = apply { this.badges.addAll(badges) }

    fun clearBadges() = apply { this.badges.clear() }

    /**
     * Returns the backing list itself, so later addBadge or clearBadges calls show through.
     */
    fun getBadges(): List<BadgeModel> = this.badges

    // The first page may use its own size; later pages fall back to perPage, then to all badges
    fun getCountBadgesDisplayed(): Int {
        // Picks firstPageSize only on page 1, else perPage, else the whole list; the count is that
        // size times the page, capped by getMaxShown. With firstPageSize 4 and perPage 6, page 1
        // shows 4 and page 2 shows 12.
        val pageSize = if (page == 1 && firstPageSize > -1) firstPageSize else null
            ?: if (perPage > -1) perPage else null
            ?: badges.size

        val count = pageSize * page

        return count.coerceAtMost(getMaxShown())
    }

    fun hasBadges(): Boolean = this.badges.isNotEmpty()

    fun isSeeAll(): Boolean = badges.size > getMaxShown()

    /**
     * With 10 badges, perPage 3 and maxShown 8, pages 1 to 3 give counts of 3, 6 and 8; at 8 this
     * turns false.
     */
    fun isShowMore(): Boolean = badges.size > getCountBadgesDisplayed() && getCountBadgesDisplayed() < getMaxShown()

    fun nextPage() {
        page++
    }

    /**
     * When unset, the cap is the list size, so isSeeAll can never be true.
     */
    fun getMaxShown(): Int = if (maxShown > -1) maxShown else null ?: badges.size

    companion object {
        @JvmStatic
        fun create(vararg badges: BadgeModel): BadgeFlowModel {
            return BadgeFlowModel().apply {
                addBadge(*badges)
            }
        }

        @JvmStatic
        fun create(page: Int, perPage: Int, firstPageSize: Int, maxShown: Int, seeAllHandler: MNAction, vararg badges: BadgeModel): BadgeFlowModel {
            return BadgeFlowModel().apply {
                addBadge(*badges)
                this.page = page
                this.perPage = perPage
                this.firstPageSize = firstPageSize
                this.maxShown = maxShown
                this.seeAllHandler = seeAllHandler
            }
        }
    }
}
