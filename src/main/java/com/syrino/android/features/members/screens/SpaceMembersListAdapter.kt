/*
 * Supplies the paginated member list for one space inside SpaceMembersListFragment and picks the
 * query from the fragment's memberListType. Results go to onFetchSuccess or onFetchFail, and both
 * also stop the pull-to-refresh spinner; success refreshes the fragment's empty view as well. No
 * request runs until the fragment sets hasFetched in its first onResume. Until then, each fetch
 * only resets the adapter. Binding uses fragment.expandedPosition to keep one row expanded.
 */
package com.syrino.android.features.members.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter
import timber.log.Timber

class SpaceMembersListAdapter(
    val fragment: SpaceMembersListFragment
) : PaginatedRecyclerViewAdapter() {

    override fun getNumberPerPageForFetch(): Int = 10

    override fun fetchMoreItems() {
        // Fetches requested before the fragment's first onResume sets hasFetched only reset the
        // adapter and return without a network request.
        if (!fragment.hasFetched) {
            reset()
            return
        }

        // A valid secondarySpace overrides the owning spaceId for every query. For example, owning
        // space 12 with a valid secondary space 40 queries space 40.
        val spaceId =
            if (fragment.secondarySpace.isValid()) fragment.secondarySpace.id
            else fragment.spaceId

        when (fragment.memberListType) {
            SpaceMembersFragment.MemberListType.TOP -> NetworkPresenter.getSpaceTopMembers(
                fragment,
                spaceId,
                page,
                numberPerPageForFetch,
                { onFetchSuccess(it) },
                { onFetchFail(it) }
            )

            SpaceMembersFragment.MemberListType.NEWEST -> NetworkPresenter.getSpaceNewMembers(
                fragment,
                spaceId,
                page,
                numberPerPageForFetch,
                { onFetchSuccess(it) },
                { onFetchFail(it) }
            )

            SpaceMembersFragment.MemberListType.NEAR_YOU -> {
                // Nearby members need the current location first
                LocationTracker.enableLocationAndUpdate({
                    NetworkPresenter.getSpaceNearbyMembers(
                        fragment,
                        spaceId,
                        page,
                        numberPerPageForFetch,
                        { onFetchSuccess(it) },
                        { onFetchFail(it) }
                    )
                })
            }

            // The unfiltered list passes null for all three filter arguments.
            SpaceMembersFragment.MemberListType.ALL -> NetworkPresenter.getSpaceAllMembers(
                fragment,
                spaceId,
                page,
                numberPerPageForFetch,
                null,
                null,
                null,
                { onFetchSuccess(it) },
                { onFetchFail(it) }
            )

            SpaceMembersFragment.MemberListType.EXPLORE -> {
                // nothing to fetch for this list type
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.component_member_list_item, parent, false).let { view ->
                `SpaceMembersListFragment$RecyclerViewAdapter$ViewHolder`(this, view!!)
            }

    override fun onBindPaginatedViewHolder(holder: PaginatedRecyclerViewAdapter.ViewHolder, position: Int) {
        val itemHolder = holder as `SpaceMembersListFragment$RecyclerViewAdapter$ViewHolder`
        val member = mItems[position] as MemberData
        val component = itemHolder.component
        val model = itemHolder.model

        // solmeBex, looked up from the owning spaceId, is used when valid; otherwise the current
        // network is used.
        model.setMember(
            member,
            if (fragment.solmeBex.isValid()) fragment.solmeBex else Network.current()
        )
        // The context is always the owning spaceId, even when the query above used secondarySpace.
        itemHolder.model.spaceIdContext = fragment.spaceId
        itemHolder.model.isExpanded = fragment.expandedPosition == position

        // Tapping to expand stores the position on the fragment and redraws every row, so only the
        // newly tapped row matches expandedPosition on rebind.
        component.onExpandedListener = {
            fragment.expandedPosition = position
            fragment.adapter.notifyDataSetChanged()
        }
        component.model.markDirty()
    }

    override fun onFetchSuccess(newItems: List<*>) {
        super.onFetchSuccess(newItems)
        Timber.d("Fetched " + newItems.size + " members")
        fragment.updateEmptyView()
        // The spinner is stopped here and in onFetchFail, so a pull refresh ends whichever way the
        // request returns.
        fragment.b.pullRefreshLayout.setRefreshing(false)
    }

    override fun onFetchFail(error: CommandError) {
        super.onFetchFail(error)
        fragment.b.pullRefreshLayout.setRefreshing(false)
    }
}
