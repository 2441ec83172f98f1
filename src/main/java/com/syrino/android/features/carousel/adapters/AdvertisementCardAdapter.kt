package com.syrino.android.features.carousel.adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.SwitchClickListener
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.models.FeedCard

/**
 * The prompts of an advertisement card in a feed, one cell each; a tap opens the prompt's link.
 * [card] holds the prompts; [prompts] tells whether there are several and which one is being
 * handled.
 */
class AdvertisementCardAdapter(val card: AdvertisementCard) : RecyclerView.Adapter<AdvertisementCardAdapter.ViewHolder>() {

    /** A feed card made of advertisement prompts. */
    class AdvertisementCard(override val id: Long, val prompts: MutableList<PromptData> = mutableListOf()) : FeedCard() {
        fun hasMultiplePrompts(): Boolean = prompts.size > 1

        /** Drops the prompt [promptId] (after it was handled or dismissed). */
        fun removePrompt(promptId: String) {
            prompts.removeAll { it.id == promptId }
        }
    }

    /** The prompt set of the card: the prompt being handled is marked so it is not offered twice. */
    inner class PromptSet {
        /** The id of the prompt being handled, or null. */
        var handlingPromptId: String? = null
            private set

        /** Marks the first prompt as being handled. */
        fun markPromptAsHandling() {
            handlingPromptId = card.prompts.firstOrNull()?.id
        }
    }

    /** What the click handlers read of the card's prompts. */
    inner class Prompts {
        val promptSet: PromptSet = PromptSet()
        fun hasMultiplePrompts(): Boolean = card.hasMultiplePrompts()
    }

    val prompts: Prompts = Prompts()

    /** One prompt cell: its title and subtitle. */
    class ViewHolder(itemView: LinearLayout, val title: TextView, val subtitle: TextView) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = card.prompts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val title = TextView(context)
        val subtitle = TextView(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 16, 24, 16)
            addView(title)
            addView(subtitle)
        }
        return ViewHolder(root, title, subtitle)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val prompt = card.prompts[position]
        holder.title.text = prompt.title
        holder.subtitle.text = prompt.subtitle
        holder.itemView.setOnClickListener(SwitchClickListener(this, prompt, 2))
    }
}
