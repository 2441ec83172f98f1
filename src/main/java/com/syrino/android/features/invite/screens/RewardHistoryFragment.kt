/*
 * Fetches only the referral count for the current user in the space, asking for one member per
 * page and reading the total. It then lists every ambassador level of the current network, sorted
 * by referrals required. Each row shows the level name, its reward (or the host's message when the
 * reward is empty) and whether the count reaches the level. Until the fetch succeeds the list
 * stays empty, and a failure shows a toast.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment

/**
 * The ambassador rewards of the current member: each level of the network with its reward, marked
 * reached when the member's referrals meet its requirement.
 */
class RewardHistoryFragment : MBFragment() {

    /**
     * Without a space argument, the current network's id is used.
     */
    val spaceId: Long by lazy { getArgumentSafe(SPACE, Network.current().id) }

    /** The number of members referred, once fetched (-1 before). */
    var referralCount: Int = -1
        private set

    private var list: LinearLayout? = null

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_reward_history))
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(list)
        // A page size of 1 is enough, since only the count matters here. The count is the larger
        // of the total and the items returned, so a total of 0 with one item counts as 1.
        NetworkPresenter.getReferredMembers(this, User.current().id, spaceId, 1, 1, { data ->
            referralCount = maxOf(data.totalCount, data.items.size)
            showRows()
        }, { ToastUtil.showError(it) })
        return root
    }

    /** The levels reached with [count] referrals, lowest first. */
    fun levelsReached(count: Int): List<AmbassadorLevelData> =
        Network.current().ambassadorLevels.filter { it.referralsRequired <= count }.sortedBy { it.referralsRequired }

    private fun showRows() {
        val column = list ?: return
        column.removeAllViews()
        // Runs only after the fetch, so referralCount is no longer -1 here.
        InviteScreenViews.text(column, resources.getQuantityString(R.plurals.ambassador_referral_count, referralCount, referralCount))
        // Example: with levels requiring 0, 5 and 10 and 6 referrals, the first two are marked
        // reached.
        val reached = levelsReached(referralCount)
        Network.current().ambassadorLevels.sortedBy { it.referralsRequired }.forEach { level ->
            val state = getString(if (level in reached) R.string.ambassador_level_reached else R.string.ambassador_level_not_reached)
            // Falls back to the host's message when the level has no reward text.
            InviteScreenViews.text(column, "${level.name}: ${level.reward.ifEmpty { level.rewardHostMessage }} ($state)")
        }
    }

    companion object {
        private const val SPACE = "space"

        @JvmStatic
        fun createForSpace(spaceId: Long): RewardHistoryFragment = RewardHistoryFragment().withArgs(SPACE to spaceId)
    }
}
