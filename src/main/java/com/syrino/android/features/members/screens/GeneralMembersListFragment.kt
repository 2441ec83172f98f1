/*
 * Shows a list of members under a titled top bar, for the list kind named by the "type" argument.
 * Companion factories pack the title, type and ids into fragment arguments, and onCreateView reads
 * them back. When the location feature flag is off, onCreateView turns location-based kinds into
 * INVALID. It then fills the adapter from any pre-fetched "members" argument and picks an
 * empty-state text for each kind. Pre-fetched and invalid lists are marked as having no further
 * items.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.databinding.MembersListFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.gone
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

@FeedNavigation
class GeneralMembersListFragment : MBFragment(), DisableSpaceContext {
    /**
     * Assigned in onCreateView; canScrollUp and canScrollDown read it, so they need the view to
     * exist.
     */
    var binding: MembersListFragmentBinding by autoCleared()

    val adapter = GeneralMembersListAdapter(this)

    /**
     * Read from the "type" argument in onCreateView and may be reset there to INVALID; this
     * default applies until then.
     */
    var listType = ListType.INVALID
    /**
     * The safe cast yields null when the key is absent or holds another type; only forAssociation
     * sets "id", while "space_id" is set by the instructor factory and both member-filter
     * factories.
     */
    val memberId: Long? by lazy { arguments?.getSerializable("id") as? Long }
    val spaceId: Long? by lazy { arguments?.getSerializable("space_id") as? Long }
    val postId: Long? by lazy { arguments?.getSerializable("post_id") as? Long }
    /**
     * Unlike the nullable ids, this cast requires the "member_filter" argument, which only the
     * space and bundle member-filter factories put in.
     */
    val memberFilter: MemberQueryOptions by lazy { arguments?.getSerializable("member_filter") as MemberQueryOptions }
    private val titleModel = TitleModel.createFor(this)
    private val titleComponent = TitleComponent(model = titleModel)

    var space: SolmeBex? = null
    var selectedPosition = -1

    override fun isPopupNavigation(): Boolean {
        return getArgumentSafe("is_popup", false)
    }

    /**
     * Direction -1 asks whether the list can still scroll toward its top, i.e. it is not already
     * showing the first row.
     */
    override fun canScrollUp(): Boolean {
        return binding.recyclerview.canScrollVertically(-1)
    }

    override fun canScrollDown(): Boolean {
        return binding.recyclerview.canScrollVertically(1)
    }

    enum class ListType {
        INVALID,
        PRE_FETCHED,
        FOLLOWED,
        FOLLOWING,
        REFERRED,
        PROFESSION,
        LOCATION,
        NEARBY,
        INSTRUCTORS,
        BY_SPACE_MEMBER_FILTER,
        BY_BUNDLE_MEMBER_FILTER
    }

    companion object {
        @JvmStatic
        fun forAssociation(
            memberId: Long,
            title: String,
            type: ListType,
            isPopup: Boolean = false
        ): GeneralMembersListFragment {
            return GeneralMembersListFragment().withArgs(
                "id" to memberId,
                "title" to title,
                "type" to type,
                "is_popup" to isPopup
            )
        }

        @JvmStatic
        fun forCourseInstructors(title: String, courseId: Long, postId: Long): GeneralMembersListFragment {
            return GeneralMembersListFragment().withArgs(
                "title" to title,
                "type" to ListType.INSTRUCTORS,
                "space_id" to courseId,
                "post_id" to postId
            )
        }

        fun forSpaceMembersFiltered(title: String, spaceId: Long, memberFilter: MemberQueryOptions): GeneralMembersListFragment {
            return GeneralMembersListFragment().withArgs(
                "title" to title,
                "type" to ListType.BY_SPACE_MEMBER_FILTER,
                "space_id" to spaceId,
                "member_filter" to memberFilter
            )
        }

        fun forBundleMembersFiltered(title: String, bundleId: Long, memberFilter: MemberQueryOptions): GeneralMembersListFragment {
            return GeneralMembersListFragment().withArgs(
                "title" to title,
                "type" to ListType.BY_BUNDLE_MEMBER_FILTER,
                "space_id" to bundleId,
                "member_filter" to memberFilter
            )
        }

        /** The members of segment [segmentId] (a profession), headed [title]. */
        @JvmStatic
        fun forSegment(title: String, segmentId: Long): GeneralMembersListFragment =
            GeneralMembersListFragment().withArgs("title" to title, "type" to ListType.PROFESSION, "segment_id" to segmentId)

        /**
         * The only factory that passes "members"; PRE_FETCHED makes onCreateView show exactly
         * these members and mark the list complete.
         */
        fun fromPreFetchedList(members: MemberList, title: String): GeneralMembersListFragment {
            return GeneralMembersListFragment().withArgs(
                "members" to members,
                "title" to title,
                "type" to ListType.PRE_FETCHED
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = MembersListFragmentBinding.inflate(inflater, container, false)

        val title = getArgumentSafe("title", String.empty())
        this.listType = getArgumentSafe("type", ListType.INVALID)

        // When the location flag is off, location and nearby lists become INVALID after an error
        // dialog, and any "members" argument is dropped, so the read below falls back to an empty
        // MemberList.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
                (listType == ListType.LOCATION || listType == ListType.NEARBY)) {
            DialogUtil.showError(R.string.error_location_feature_disabled_template)
            listType = ListType.INVALID
            arguments?.remove("members")
        }

        // The title runs through HtmlUtil.stripHtml and then Html.fromHtml, whose toString gives
        // plain text, e.g. an entity like &amp; ends up as &.
        val formattedTitle = Html.fromHtml(HtmlUtil.stripHtml(title)).toString()
        titleModel
            .setTitle(formattedTitle)
            .setColorStyle(TitleColorStyle.DEFAULT_DARK)

        if (listType == ListType.REFERRED) {
            titleModel.setPrimaryRightIcon(R.drawable.add_user_24) { Network.current().onReferMembersClicked() }
        }

        val topBarView = binding.topBarLayout.root
        titleComponent.attachToFragment(this, topBarView)

        // For bundle lists this looks up the bundle id, since forBundleMembersFiltered stores it
        // under "space_id" too.
        spaceId?.let { space = SolmeBex[it] }

        // Types built by other factories carry no "members" argument, so they start with the empty
        // default list.
        val members = getArgumentSafe("members", MemberList())

        adapter.setItems(members.members)
        // Only these two kinds tell the adapter that no more items follow; the rest leave it open.
        if (listType == ListType.PRE_FETCHED || listType == ListType.INVALID) {
            adapter.markNoMore()
        }

        val recyclerView = binding.recyclerview
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        // Every ListType has a branch; kinds with no specific message leave the empty text
        // untouched.
        when (listType) {
            ListType.INVALID ->
                binding.emptyTextview.setTextRes(R.string.no_location_template)
            ListType.FOLLOWED ->
                binding.emptyTextview.setTextRes(R.string.no_following_members)
            ListType.FOLLOWING ->
                binding.emptyTextview.setTextRes(R.string.no_members_follow_you)
            ListType.REFERRED ->
                binding.emptyTextview.setTextRes(R.string.no_referred_members)
            ListType.BY_SPACE_MEMBER_FILTER,
            ListType.BY_BUNDLE_MEMBER_FILTER ->
                binding.emptyTextview.setTextRes(R.string.no_members)
            ListType.PROFESSION,
            ListType.LOCATION,
            ListType.NEARBY,
            ListType.INSTRUCTORS,
            ListType.PRE_FETCHED
            -> Unit
        }
        binding.emptyTextview.gone()

        return binding.root
    }
}
