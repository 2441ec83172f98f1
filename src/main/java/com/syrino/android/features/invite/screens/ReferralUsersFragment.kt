/*
 * Builds a title, a hidden empty-state text and a column for the rows. It then asks the server for
 * the first page of members referred by the current user in the space. On success, members is
 * replaced by that page and showRows() redraws every row. On failure only an error toast appears,
 * and the screen keeps its previous content.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment

/** The members the current member brought into the network, one row each, in the server's order. */
class ReferralUsersFragment : MBFragment() {

    /**
     * Without a space argument, falls back to the current network's id.
     */
    val spaceId: Long by lazy { getArgumentSafe(SPACE, Network.current().id) }

    /** The members shown so far. */
    val members: MutableList<MemberData> = mutableListOf()

    private var list: LinearLayout? = null
    private var emptyView: TextView? = null

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_referrals))
        emptyView = InviteScreenViews.text(column, getString(R.string.no_referred_members)).apply { visibility = View.GONE }
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(list)
        // Only page 1 is requested, with a page size of PER_PAGE, so members on later pages are
        // not shown.
        NetworkPresenter.getReferredMembers(this, User.current().id, spaceId, 1, PER_PAGE, { data ->
            members.clear()
            members.addAll(data.items)
            showRows()
        }, { ToastUtil.showError(it) })
        return root
    }

    private fun showRows() {
        // Does nothing before onCreateView has set the list.
        val column = list ?: return
        column.removeAllViews()
        // Each row joins the first and last name and drops blank parts, so "Ana" with a blank last
        // name gives "Ana" rather than "Ana ".
        members.forEach { member ->
            InviteScreenViews.text(column, listOf(member.firstName, member.lastName).filter { it.isNotBlank() }.joinToString(" "))
        }
        // The empty text shows only when the fetched page held no members.
        emptyView?.visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val SPACE = "space"
        private const val PER_PAGE = 100

        @JvmStatic
        fun create(spaceId: Long): ReferralUsersFragment = ReferralUsersFragment().withArgs(SPACE to spaceId)
    }
}
