/*
 * Builds and fills one discovery row: a vertical layout with a title over a horizontal
 * RecyclerView of cards. create makes the views and keeps them on the holder, then bind shows a
 * row's title and sets the adapter for its cards, so one holder can show different rows in turn.
 */
package com.syrino.android.features.carousel.adapters.holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.carousel.data.BaseDiscovery

/** A discovery row: its title over a horizontal list of cards ([cardsRecyclerView]). */
class DiscoveryViewHolder(itemView: View, val titleView: TextView, val cardsRecyclerView: RecyclerView) :
    RecyclerView.ViewHolder(itemView) {

    /** Shows [discovery]'s title and [adapter]'s cards. */
    fun bind(discovery: BaseDiscovery, adapter: RecyclerView.Adapter<*>) {
        titleView.text = discovery.title
        // A blank title is removed from layout (GONE), so the cards move up into its space.
        titleView.visibility = if (discovery.title.isBlank()) View.GONE else View.VISIBLE
        // Setting the adapter on each bind replaces the cards of the row shown before.
        cardsRecyclerView.adapter = adapter
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): DiscoveryViewHolder {
            val context = parent.context
            val title = TextView(context)
            // Cards run left to right in one scrolling line, not reversed.
            val cards = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(title)
                addView(cards)
            }
            return DiscoveryViewHolder(root, title, cards)
        }
    }
}
