/*
 * Shows one space's member list in one of the MemberListType modes. newInstance stores the type,
 * owning space id and secondary space as Serializable arguments, and onCreateView reads them back
 * with defaults. onCreateView then wires the RecyclerView to SpaceMembersListAdapter and picks the
 * empty-state text. The first onResume sets hasFetched and starts the initial fetch, and
 * pull-to-refresh resets the adapter and fetches again. The adapter reads spaceId, secondarySpace,
 * solmeBex, memberListType and expandedPosition straight from this fragment, and it calls
 * updateEmptyView and the binding's refresh layout.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.databinding.SpaceMembersListFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.visible
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class SpaceMembersListFragment
    : MBFragment(),
    SpaceContext
{
    // The event model is built on first access and cached. EXPLORE maps to no event, so it returns
    // null and the cache stays empty, which means the mapping runs again on every access.
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() {
            if (analyticsEventModel == null) {
                var event: ViewScreenEvent? = null
                when (memberListType) {
                    MemberListType.TOP -> event = ViewScreenEvent.MEMBERS_PAGE_TOP
                    MemberListType.ALL -> event = ViewScreenEvent.MEMBERS_PAGE_ALL
                    MemberListType.NEAR_YOU -> event = ViewScreenEvent.MEMBERS_PAGE_NEAR_YOU
                    MemberListType.NEWEST -> event = ViewScreenEvent.MEMBERS_PAGE_NEWEST
                    MemberListType.EXPLORE -> {}
                }
                if (event != null) {
                    analyticsEventModel = ViewScreenAnalyticsEventModel(
                        event,
                        ObjectType.SPACE,
                        spaceId.toString()
                    )
                }
            }

            return analyticsEventModel
        }

    // The primary space context is always the owning space from the arguments, never
    // secondarySpace.
    override val primarySpaceContext: OwnableSpace
        get() = OwnableSpace.get(spaceId)

    override val statusBarColor: MNColor get() = MNColor.EMPTY

    companion object {
        fun newInstance(
            type: MemberListType,
            owningSpaceId: Long,
            secondarySpace: NonOwnableSpace,
        ): SpaceMembersListFragment = SpaceMembersListFragment().apply {
            // Reuses any existing arguments bundle instead of replacing it, then adds the three
            // values to it.
            arguments = arguments ?: Bundle()
            arguments?.apply {
                // Every value goes through putSerializable, so each one must be Serializable.
                mapOf(
                    "members_list_type" to type,
                    "space_id" to owningSpaceId,
                    "secondary_space" to secondarySpace,
                ).forEach { (key, value) -> putSerializable(key, value) }
            }
        }
    }

    // This flag is shared with the adapter, which refuses to fetch while it is false, and onResume
    // sets it once.
    var hasFetched = false
    var analyticsEventModel: ViewScreenAnalyticsEventModel? = null
    var spaceId = 0L
    // Holds the view binding through autoCleared and is assigned in onCreateView.
    var b by autoCleared<SpaceMembersListFragmentBinding>()
    val adapter = SpaceMembersListAdapter(this)
    // -1 means no row is expanded.
    var expandedPosition = -1
    var memberListType: MemberListType = MemberListType.EXPLORE
    var secondarySpace: NonOwnableSpace = NonOwnableSpace.EMPTY
    var solmeBex: SolmeBex = SolmeBex.EMPTY

    // ------------------------------------------------------------------------------------- //
    // region | INITIALIZATION
    // ------------------------------------------------------------------------------------- //
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Missing arguments fall back to space 0, EXPLORE and NonOwnableSpace.EMPTY.
        spaceId = getArgumentSafe("space_id", 0L)
        memberListType = getArgumentSafe("members_list_type", MemberListType.EXPLORE)
        secondarySpace = getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY)

        this.b = SpaceMembersListFragmentBinding.inflate(inflater, container, false)
        // Looked up from the owning spaceId, after the arguments have been read.
        this.solmeBex = SolmeBex.get(spaceId)

        b.pullRefreshLayout.setOnRefreshListener(refreshListener)

        val recyclerView = b.recyclerview
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.getContext()))
        recyclerView.setAdapter(this.adapter)

        // EXPLORE and ALL share the generic no-members text, and each other type gets its own
        // message.
        val emptyStateText: Int
        when (memberListType) {
            MemberListType.EXPLORE,
            MemberListType.ALL -> emptyStateText = R.string.no_members
            MemberListType.TOP -> emptyStateText = R.string.no_top_members
            MemberListType.NEWEST -> emptyStateText = R.string.no_new_members
            MemberListType.NEAR_YOU -> emptyStateText = R.string.no_nearby_members
        }
        b.emptyTextview.setText(emptyStateText)

        return b.root
    }

    override fun onResume() {
        super.onResume()
        navigationDrawerViewModel?.let {
            // Only the current network's own list without a secondary space reports the
            // member_list feature as resumed and saves it as the sticky navigation destination,
            // serialized to JSON in shared preferences. All of this is skipped when
            // navigationDrawerViewModel is null.
            if (spaceId == Network.current().id && secondarySpace.isNotValid()) {
                it.onGlobalFeatureResumed("member_list")
                SharedPrefUtil.putString(
                    SharedPrefsConfig.getStickyNavigationDestinationKey(),
                    JsonConverter.serializeStickyNavigationDestination(
                        StickyNavigationDestination.createForGlobalFeature(Network.current().memberListFeature)
                    )
                )
            }
        }
        // Only the first resume triggers a fetch; later resumes keep the loaded list.
        if (!this.hasFetched) {
            this.hasFetched = true
            this.adapter.fetch()
        }
    }
    // endregion ---------------------------------------------------------------------------------

    fun updateEmptyView() {
        // The empty text is visible exactly when the adapter holds no items; the adapter calls
        // this after each successful fetch.
        b.emptyTextview.visible(adapter.items.isEmpty())
    }

    /* ------------------------------------------------------------------------------------------
     * PULL REFRESH
     * ------------------------------------------------------------------------------------------ */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Reset comes before fetch so the refreshed list does not keep earlier pages. Because
        // hasFetched is already true by then, the adapter goes on to make a request.
        adapter.reset()
        adapter.fetch()
    }
}
