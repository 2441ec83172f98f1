/*
 * Shows one space's invitations as a list of emails under a title. The view is built in code, then
 * page 1 of at most PER_PAGE invitations is fetched. On success the list is replaced and its rows
 * redrawn; on failure an error toast shows. The space id travels in the arguments under SPACE.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.invite.data.SpaceInvitationData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment

/** A space's settings page of requests to join: the invitations sent for the space, newest last. */
class SpaceSettingsFragment : MBFragment() {

    /**
     * Read on first use, so the fragment must be made through forInvitedRequestsForSpace; without
     * arguments requireArguments throws.
     */
    val spaceId: Long by lazy { requireArguments().getLong(SPACE) }

    /** The invitations shown. */
    val invitations: MutableList<SpaceInvitationData> = mutableListOf()

    private var list: LinearLayout? = null

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_requests_to_join))
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(list)
        // Only page 1 is asked for, so at most 100 invitations show; list is assigned above
        // because this callback draws into it.
        NetworkPresenter.getSpaceInvitations(this, spaceId, 1, PER_PAGE, { data ->
            invitations.clear()
            invitations.addAll(data.items)
            // With no row container the invitations are still stored, but no rows are drawn.
            val rows = list ?: return@getSpaceInvitations
            rows.removeAllViews()
            // An empty result shows only the no-requests text; otherwise there is one text row per
            // email, in the order received.
            if (invitations.isEmpty()) InviteScreenViews.text(rows, getString(R.string.invite_no_requests))
            invitations.forEach { InviteScreenViews.text(rows, it.email) }
        }, { ToastUtil.showError(it) })
        return root
    }

    companion object {
        private const val SPACE = "space"
        private const val PER_PAGE = 100

        @JvmStatic
        fun forInvitedRequestsForSpace(spaceId: Long): SpaceSettingsFragment = SpaceSettingsFragment().withArgs(SPACE to spaceId)
    }
}
