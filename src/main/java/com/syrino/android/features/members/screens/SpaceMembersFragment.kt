package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * A space's member directory: one tab per [MemberListType] (top, newest, near you, all), each a
 * [SpaceMembersListFragment] of the space (narrowed to a secondary space when one is given).
 */
class SpaceMembersFragment : MBFragment(), SpaceContext {

    /** The lists a space's member directory offers. */
    enum class MemberListType(@JvmField val titleRes: Int) : Serializable {
        TOP(R.string.members_tab_top),
        NEWEST(R.string.members_tab_newest),
        NEAR_YOU(R.string.members_tab_near_you),
        ALL(R.string.members_tab_all),
        EXPLORE(R.string.members_tab_explore)
    }

    /** One tab of the directory. */
    class MemberTab(val type: MemberListType, val title: String)

    private val spaceId: Long by lazy { getArgumentSafe("space_id", Network.current().id) }
    private val secondarySpace: NonOwnableSpace by lazy { getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY) }

    /** The tabs shown, in order. */
    val members: List<MemberTab> by lazy {
        listOf(MemberListType.TOP, MemberListType.NEWEST, MemberListType.NEAR_YOU, MemberListType.ALL, MemberListType.EXPLORE)
            .map { MemberTab(it, viewContext.getString(it.titleRes)) }
    }

    var selectedType: MemberListType = MemberListType.TOP
        private set

    private var tabBar: LinearLayout? = null
    private val tabContainerId = View.generateViewId()

    override val primarySpaceContext: OwnableSpace get() = space()

    /** The space whose members are listed. */
    fun space(): OwnableSpace = OwnableSpace.get(spaceId)

    override fun isPopupNavigation(): Boolean = getArgumentSafe("is_popup", false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val bar = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        members.forEachIndexed { index, tab ->
            bar.addView(TextView(context).apply {
                text = tab.title
                gravity = Gravity.CENTER
                setPadding(16, 24, 16, 24)
                setOnClickListener { switchToTab(index) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        tabBar = bar
        root.addView(bar)
        // The floating invite button opens the space's invite screen (handlers3.ActionConsumer 8).
        val invite = FloatingActionButtonModel().apply { iconRes = R.drawable.add_user_24 }
        root.addView(FloatingActionButtonComponent(invite.setOnClickHandler(MNConsumer { app.handlers3.ActionConsumer(this, 8).accept(it) })).createView(inflater, root))
        root.addView(FrameLayout(context).apply { id = tabContainerId },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchToTab(getArgumentSafe("members_list_type", MemberListType.TOP))
    }

    /** Shows the tab at [index] of [members]. */
    fun switchToTab(index: Int) {
        members.getOrNull(index)?.let { switchToTab(it.type) }
    }

    /** Shows the list of [type]. */
    fun switchToTab(type: MemberListType) {
        selectedType = type
        tabBar?.let { bar ->
            members.forEachIndexed { i, tab -> (bar.getChildAt(i) as? TextView)?.isSelected = tab.type == type }
        }
        if (view == null) return
        childFragmentManager.beginTransaction()
            // The explore tab shows the network's members in the people explorer (its list type fetches nothing).
            .replace(tabContainerId, if (type == MemberListType.EXPLORE) com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment.create(space())
                else SpaceMembersListFragment.newInstance(type, spaceId, secondarySpace))
            .commitNow()
    }

    companion object {
        /** The directory of [space], opened on [type] (top when null). */
        @JvmStatic
        fun create(space: OwnableSpace, type: MemberListType?): SpaceMembersFragment =
            SpaceMembersFragment().withArgs(
                "space_id" to space.id,
                "members_list_type" to (type ?: MemberListType.TOP)
            )

        /** The directory of [space]'s members who are in [secondarySpace] (a segment), as a popup when [isPopup]. */
        @JvmStatic
        fun create(space: OwnableSpace, secondarySpace: NonOwnableSpace, isPopup: Boolean): SpaceMembersFragment =
            SpaceMembersFragment().withArgs(
                "space_id" to space.id,
                "secondary_space" to secondarySpace,
                "members_list_type" to MemberListType.ALL,
                "is_popup" to isPopup
            )

        /** The current network's directory, opened on [type]. */
        @JvmStatic
        fun createInstance(type: MemberListType?): SpaceMembersFragment = create(Network.current(), type)
    }
}
