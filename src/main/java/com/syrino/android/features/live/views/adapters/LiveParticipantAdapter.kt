/*
 * Turns a paged participant list into RecyclerView rows of four kinds: section header, separator,
 * participant and a trailing loading row. getItemViewType and onBindViewHolder both look up
 * memberList by position, and a position past its end stands for the loading row. Binding that row
 * calls fetchNext, whose callbacks clear the shared loading flag and redraw everything. The failed
 * flag, once set, removes the loading row, so a failed page is not requested again by rebinding.
 */
package com.syrino.android.features.live.views.adapters

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The rows of a live space's participant list ([LiveSpacePresence]): the speakers and viewers
 * headers, the separator between them and one row per participant (name and role). A loading row
 * follows while more pages are left; binding it fetches the next page. A tap on a participant goes
 * to [onParticipantClick].
 */
class LiveParticipantAdapter(
    private val presence: LiveSpacePresence,
    private val handler: SubscriptionHandler,
    private val onParticipantClick: MNConsumer<LiveAttendeeAvatar>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Row(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Guards fetchNext, so rebinding the loading row while a page is in flight sends no second
     * request.
     */
    private var loading = false
    /**
     * Set when a page fails and never cleared here; from then on getItemCount leaves out the
     * loading row.
     */
    private var failed = false

    /**
     * Example: size 20, hasNext true and no failure give 21 rows, and row 20 is the loading row.
     */
    override fun getItemCount(): Int = presence.size + if (presence.hasNext && !failed) 1 else 0

    /**
     * getOrNull maps any position past memberList to null, which means the loading row; anything
     * neither a header nor an Avatar counts as a separator.
     */
    override fun getItemViewType(position: Int): Int = when (val item = presence.memberList.getOrNull(position)) {
        null -> TYPE_LOADING
        is ParticipantSectionItem -> TYPE_HEADER
        is Avatar -> TYPE_PARTICIPANT
        else -> TYPE_SEPARATOR
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        // 16dp in pixels: at density 2 this is 32 px on the sides and 16 px above and below.
        val padding = (16 * density).toInt()
        val view: View = when (viewType) {
            TYPE_SEPARATOR -> View(context).apply {
                // A line about 1dp high; coerceAtLeast keeps it visible where a density below 1
                // truncates to 0 (0.75 gives 0, then 1 px).
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (density).toInt().coerceAtLeast(1))
                setBackgroundColor(context.getColor(R.color.grey_3))
            }
            TYPE_PARTICIPANT -> LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding / 2, padding, padding / 2)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Width 0 with weight 1 gives the name all the leftover width, which keeps the
                // role text at the end of the row.
                addView(TextView(context).apply { id = R.id.name }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply { id = R.id.live_participant_role })
            }
            else -> TextView(context).apply {
                // Header and loading rows share this plain TextView, since binding them only sets
                // its text.
                setPadding(padding, padding / 2, padding, padding / 2)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return Row(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = presence.memberList.getOrNull(position)) {
            null -> {
                (view as TextView).setText(R.string.loading)
                fetchNext()
            }
            is ParticipantSectionItem -> (view as TextView).setText(if (item.isSpeaker) R.string.speakers else R.string.viewers)
            is Avatar -> {
                view.findViewById<TextView>(R.id.name).text = item.fullName
                val role = view.findViewById<TextView>(R.id.live_participant_role)
                // Only LiveAttendeeAvatar carries a broadcast role; other Avatars show the host
                // label when isHost is set and an empty role otherwise.
                val attendee = item as? LiveAttendeeAvatar
                role.text = when (attendee?.role) {
                    LiveBroadcastRole.HOST -> view.context.getString(R.string.live_role_host)
                    LiveBroadcastRole.SPEAKER -> view.context.getString(R.string.live_role_speaker)
                    LiveBroadcastRole.INVITEE -> view.context.getString(R.string.live_role_invited)
                    else -> if (item.isHost) view.context.getString(R.string.live_role_host) else ""
                }
                // The listener is set to null for other avatars, so a recycled row does not keep
                // the previous participant's tap handler.
                view.setOnClickListener(attendee?.let { a -> View.OnClickListener { onParticipantClick.accept(a) } })
            }
            else -> Unit
        }
    }

    private fun fetchNext() {
        if (loading) return
        loading = true
        // Both callbacks clear loading; on success the redraw shows the new page, and on error the
        // redraw drops the loading row because failed is set.
        presence.fetchNext(handler, MNConsumer {
            loading = false
            notifyDataSetChanged()
        }, MNConsumer {
            loading = false
            failed = true
            notifyDataSetChanged()
        })
    }

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder gives headers and the loading
     * row the same TextView.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SEPARATOR = 1
        private const val TYPE_PARTICIPANT = 2
        private const val TYPE_LOADING = 3
    }
}
