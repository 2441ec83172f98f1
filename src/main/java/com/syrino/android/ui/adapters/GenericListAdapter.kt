package com.syrino.android.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that asks [delegate] for its rows: how many, which view for a row type, and how
 * to fill a row. [fragment] is the screen that shows the list (often the delegate itself).
 */
open class GenericListAdapter(
    @JvmField val fragment: Fragment,
    @JvmField val delegate: Delegate,
) : RecyclerView.Adapter<GenericListAdapter.Holder>() {

    /** What a list screen tells [GenericListAdapter] about its rows. */
    interface Delegate {
        fun getListItemCount(): Int
        fun getListItemViewType(position: Int): Int = 0
        fun onCreateListItemView(parent: ViewGroup, viewType: Int): View
        fun onBindListItemView(view: View, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = delegate.getListItemCount()

    override fun getItemViewType(position: Int): Int = delegate.getListItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(delegate.onCreateListItemView(parent, viewType))

    override fun onBindViewHolder(holder: Holder, position: Int) =
        delegate.onBindListItemView(holder.itemView, position)
}
