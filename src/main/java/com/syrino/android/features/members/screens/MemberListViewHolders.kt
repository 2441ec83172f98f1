package com.syrino.android.features.members.screens

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter

/*
 * The rows of the member lists. The names are the ones the decompiled adapters kept for the
 * holders their fragments once declared inside (RecyclerViewAdapter.ViewHolder).
 */

/** A row of [GeneralMembersListFragment]'s list: a member list item over [view]. */
class `GeneralMembersListFragment$RecyclerViewAdapter$ViewHolder`(
    val adapter: GeneralMembersListAdapter,
    view: View
) : PaginatedRecyclerViewAdapter.ViewHolder(view) {
    val component: MemberListComponent = MemberListComponent.fromView(view)
    val model get() = component.model

    override fun getContentView(): View = itemView
    override fun getLoadingView(): View? = null
}

/** A row of [SpaceMembersListFragment]'s list: a member list item over [view]. */
class `SpaceMembersListFragment$RecyclerViewAdapter$ViewHolder`(
    val adapter: SpaceMembersListAdapter,
    view: View
) : PaginatedRecyclerViewAdapter.ViewHolder(view) {
    val component: MemberListComponent = MemberListComponent.fromView(view)
    val model get() = component.model

    override fun getContentView(): View = itemView
    override fun getLoadingView(): View? = null
}

/** Shows the string [resId] (the lists' empty texts). */
internal fun TextView.setTextRes(@StringRes resId: Int) = setText(resId)
