/*
 * Supplies the paginated member list for GeneralMembersListFragment by choosing a NetworkPresenter
 * query from the fragment's listType and passing each returned page to onFetchSuccess or
 * onFetchFail. Page and page size come from the PaginatedRecyclerViewAdapter base, and pages here
 * are ten items. Binding reads fragment state: selectedPosition decides which single row is
 * expanded, and spaceId and space set the context each member row is shown in. After every
 * successful fetch, the empty-state text is shown only when the list holds no items.
 */
package com.syrino.android.features.members.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.visible
import com.syrino.android.features.members.screens.GeneralMembersListFragment.ListType
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter

class GeneralMembersListAdapter(
    val fragment: GeneralMembersListFragment
) : PaginatedRecyclerViewAdapter() {

    /**
     * Ten members per request, passed as the page size to every query in fetchMoreItems.
     */
    override fun getNumberPerPageForFetch(): Int = 10

    override fun fetchMoreItems() {
        // Each branch unwraps its id with !!, so the fragment must have set the id its listType
        // needs before a fetch starts: memberId, postId or spaceId, plus memberFilter for
        // BY_BUNDLE_MEMBER_FILTER. A missing one throws a NullPointerException.
        when (fragment.listType) {
            ListType.REFERRED -> {
                // REFERRED is the only member-keyed query that also sends the current network's
                // id.
                NetworkPresenter.getReferredMembers(
                    fragment,
                    fragment.memberId!!,
                    Network.current().id,
                    page, numberPerPageForFetch,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            ListType.FOLLOWED -> {
                NetworkPresenter.getFollowedMembers(
                    fragment,
                    fragment.memberId!!,
                    page, numberPerPageForFetch,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            ListType.FOLLOWING -> {
                NetworkPresenter.getFollowingMembers(
                    fragment,
                    fragment.memberId!!,
                    page, numberPerPageForFetch,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            // LOCATION is keyed on the current user, PROFESSION on the segment given (else the
            // current user's), not on fragment.memberId.
            ListType.LOCATION -> {
                NetworkPresenter.getNearbyMember(
                    fragment,
                    User.current().id,
                    page, numberPerPageForFetch,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            ListType.PROFESSION -> {
                // This query's results are mapped to each element's person before being appended,
                // so the list receives persons rather than the wrapping objects.
                NetworkPresenter.getSpaceMembersByProfession(
                    fragment,
                    fragment.getArgumentSafe("segment_id", User.current().segmentId),
                    page, numberPerPageForFetch,
                    { onFetchSuccess(it.map { avatar -> avatar.person }) },
                    { onFetchFail(it) }
                )
            }

            ListType.NEARBY -> {
                NetworkPresenter.getMembersNearMember(
                    fragment,
                    fragment.memberId!!,
                    page, numberPerPageForFetch,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            ListType.INSTRUCTORS -> {
                NetworkPresenter.getInstructors(
                    fragment,
                    fragment.postId!!,
                    page, numberPerPageForFetch,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            ListType.BY_SPACE_MEMBER_FILTER -> {
                // Here memberFilter is passed as it stands and may be null, followed by two null
                // arguments, whereas the bundle branch below requires a non-null filter.
                NetworkPresenter.getSpaceAllMembers(
                    fragment,
                    fragment.spaceId!!,
                    page, numberPerPageForFetch,
                    fragment.memberFilter,
                    null,
                    null,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            ListType.BY_BUNDLE_MEMBER_FILTER -> {
                NetworkPresenter.getBundlesMembers(
                    fragment,
                    fragment.spaceId!!,
                    page,
                    numberPerPageForFetch,
                    fragment.memberFilter!!,
                    { onFetchSuccess(it) },
                    { onFetchFail(it) }
                )
            }
            // These types have no server query, so they complete at once with a null page, which
            // still runs the success path and the empty-view update.
            ListType.PRE_FETCHED, ListType.INVALID -> onFetchSuccess(null as List<*>?)
        }
    }

    override fun onBindPaginatedViewHolder(holder: PaginatedRecyclerViewAdapter.ViewHolder, position: Int) {
        val itemHolder = holder as `GeneralMembersListFragment$RecyclerViewAdapter$ViewHolder`
        // Rows are read as nullable MemberData and then unwrapped with !! in setMember below.
        val member = mItems[position] as MemberData?

        val component = itemHolder.component
        // Expanding a row stores its position and redraws every row, so the check below leaves
        // exactly one row expanded. For example, if row 3 is open and row 5 is tapped,
        // selectedPosition becomes 5 and rebinding sets isExpanded only for row 5.
        component.onExpandedListener = {
            fragment.selectedPosition = position
            notifyDataSetChanged()
        }
        val model = component.model

        model.isExpanded = fragment.selectedPosition == position

        // spaceIdContext is set only when the fragment has a space id; otherwise the model's
        // existing value is left unchanged.
        if (fragment.spaceId != null) {
            model.spaceIdContext = fragment.spaceId!!
        }

        // The fragment's space is used only when it is valid; otherwise the current network is
        // used. The third argument is a joined-date line formatted from member.createdAt with
        // R.string.joined_template, and only REFERRED lists get it; every other list type gets
        // MNString.EMPTY.
        model.setMember(
            member!!,
            if(fragment.space?.isValid() == true) fragment.space!! else Network.current(),
            if (fragment.listType == GeneralMembersListFragment.ListType.REFERRED)
                MNString.fromStringRes(
                    R.string.joined_template,
                    TimeKeeper.formatMonthDayYear(member.createdAt)
                )
            else MNString.EMPTY
        )

        // Called last, after every model field for this row has been set.
        model.markDirty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.component_member_list_item, parent, false)
        return `GeneralMembersListFragment$RecyclerViewAdapter$ViewHolder`(this, view)
    }

    override fun onFetchSuccess(newItems: List<*>?) {
        super.onFetchSuccess(newItems)
        // This runs after super has added the page, so emptiness reflects the combined list, which
        // is read through fragment.adapter.
        fragment.binding.emptyTextview.visible(fragment.adapter.items.isEmpty())
    }
}
