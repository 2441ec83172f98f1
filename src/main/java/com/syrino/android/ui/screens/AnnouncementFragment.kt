/*
 * Shows one announcement, which newInstance stores as a serialized argument, as a vertical list of
 * up to three rows. onCreateView inflates the layout and gives its list a RecyclerViewAdapter. The
 * adapter reads the announcement back from the fragment's arguments each time it counts, types or
 * binds rows. The row kinds are ints that double as view types: the header has its own layout,
 * while the body and the link share the text layout and differ only in how they are bound.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.features.feed.screens.FeedClickListener
import com.syrino.android.ui.fragments.MBFragment

/**
 * An announcement of the network: who wrote it (a tap opens their profile) and its title, its
 * body, and its link (a tap opens it) when it has one.
 */
class AnnouncementFragment : MBFragment() {

    /** The announcement shown. */
    val announcement: AnnouncementData
        get() = arguments?.getSerializable(ARG_ANNOUNCEMENT) as? AnnouncementData ?: AnnouncementData()

    /**
     * Set in onCreateView, so reading it before the view is made throws.
     */
    lateinit var recyclerView: RecyclerView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_announcement, container, false)
        recyclerView = root.findViewById(R.id.announcement_list)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        // The adapter keeps the fragment rather than the announcement, so each count and bind
        // reads the arguments again.
        recyclerView.adapter = RecyclerViewAdapter(this)
        return root
    }

    /** The rows of [fragment]'s announcement: the header, the body, then the link if any. */
    class RecyclerViewAdapter(val fragment: AnnouncementFragment) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Rebuilt on each read from the current announcement. A blank link (empty or only
         * whitespace) drops the last row, which leaves two rows instead of three.
         */
        private val rows: List<Int>
            get() = listOfNotNull(ROW_HEADER, ROW_BODY, ROW_LINK.takeIf { fragment.announcement.link.isNotBlank() })

        override fun getItemCount(): Int = rows.size

        /**
         * The view type is the row kind itself; for example, position 2 gives ROW_LINK when there
         * is a link.
         */
        override fun getItemViewType(position: Int): Int = rows[position]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = if (viewType == ROW_HEADER) R.layout.item_announcement_header else R.layout.item_announcement_text
            return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val announcement = fragment.announcement
            val view = holder.itemView
            // The else branch can only be the link row, since rows holds no other value.
            when (rows[position]) {
                ROW_HEADER -> {
                    view.findViewById<TextView>(R.id.announcement_creator).apply {
                        text = announcement.creator.fullName
                        setOnClickListener(FeedClickListener(this@RecyclerViewAdapter, 4))
                    }
                    view.findViewById<TextView>(R.id.announcement_title).text = announcement.title
                }
                ROW_BODY -> view.findViewById<TextView>(R.id.announcement_text).text = announcement.body
                else -> view.findViewById<TextView>(R.id.announcement_text).apply {
                    text = announcement.link
                    setOnClickListener { AppUtil.launchBrowser(announcement.link) }
                }
            }
        }

        private companion object {
            const val ROW_HEADER = 0
            const val ROW_BODY = 1
            const val ROW_LINK = 2
        }
    }

    companion object {
        /**
         * The key under which newInstance stores the announcement and from which the getter reads
         * it back.
         */
        private const val ARG_ANNOUNCEMENT = "announcement"

        /** The screen of [announcement]. */
        @JvmStatic
        fun newInstance(announcement: AnnouncementData): AnnouncementFragment =
            AnnouncementFragment().apply { arguments = Bundle().apply { putSerializable(ARG_ANNOUNCEMENT, announcement) } }
    }
}
