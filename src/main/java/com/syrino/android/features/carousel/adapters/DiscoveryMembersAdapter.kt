/*
 * Lists a discovery row's members as plain text cells, one name per cell, then one "More" cell
 * when the row's more link is not blank. Members are rebuilt from the row on every access, keeping
 * only the PersonTinyData items of a DiscoveryGroup, so any other kind of row shows no members.
 */
package com.syrino.android.features.carousel.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners2.MultiClickListener
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.DiscoveryGroup

/**
 * The members of a discovery row, one name per cell; a last "More" cell opens the row's
 * [BaseDiscovery.moreLink] while it has one.
 */
class DiscoveryMembersAdapter(val discovery: BaseDiscovery) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val members: List<PersonTinyData>
        get() = (discovery as? DiscoveryGroup)?.items.orEmpty().filterIsInstance<PersonTinyData>()

    /**
     * Reads the link itself rather than hasMore(), so a DiscoveryGroup with its flag false still
     * gets the cell when its link is set.
     */
    private val showsMore: Boolean get() = discovery.moreLink.isNotBlank()

    /**
     * With three members and a link, the count is 4 and position 3 is the More cell.
     */
    override fun getItemCount(): Int = members.size + if (showsMore) 1 else 0

    /**
     * Decided from the position alone: any position at or past the member count is the More cell.
     */
    override fun getItemViewType(position: Int): Int = if (position < members.size) TYPE_MEMBER else TYPE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        if (getItemViewType(position) == TYPE_MEMBER) {
            view.text = members[position].fullName
            view.setOnClickListener(null)
        } else {
            view.setText(com.syrino.android.R.string.see_more)
            view.setOnClickListener(MultiClickListener(this, 2))
        }
    }

    private companion object {
        const val TYPE_MEMBER = 0
        const val TYPE_MORE = 1
    }
}
