package com.syrino.android.features.content.composer.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.MemberMention
import timber.log.Timber

/**
 * The @-mention suggestions of the composer: the [candidates] whose names match the word being
 * typed ([beginSearch]); a tapped row goes to [listener].
 */
class MentionMemberAdapter(var listener: MNConsumer<MemberMention>? = null) :
    RecyclerView.Adapter<MentionMemberAdapter.ViewHolder>() {

    class ViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    /** The members that may be mentioned (the space's members the composer knows). */
    val candidates: MutableList<MemberMention> = mutableListOf()

    /** The query being answered. */
    var query: String = ""
        private set

    /** The rows shown. */
    val results: MutableList<MemberMention> = mutableListOf()

    /** Suggests the candidates whose names start with the last keyword ([keywords]: a word or a list of words). */
    fun beginSearch(keywords: Any?) {
        val words = when (keywords) {
            is Collection<*> -> keywords.mapNotNull { it?.toString() }
            null -> emptyList()
            else -> listOf(keywords.toString())
        }
        val term = words.lastOrNull().orEmpty().removePrefix("@")
        query = term
        applySearchResults(this, term, candidates.filter { candidate ->
            candidate.fullName.split(' ').any { it.startsWith(term, ignoreCase = true) }
        })
    }

    /** A search failed: no suggestions. */
    fun onFetchFail(error: CommandError) {
        Timber.w("Mention search failed: %s", error.message)
        results.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = results.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(TextView(parent.context).apply { setPadding(32, 16, 32, 16) })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mention = results[position]
        holder.nameView.text = mention.fullName
        holder.nameView.setOnClickListener { listener?.accept(mention) }
    }

    companion object {
        /** Shows [found] (members or mentions) as the answer to [query], unless a newer query is under way. */
        @JvmStatic
        fun applySearchResults(adapter: MentionMemberAdapter, query: String, found: List<*>) {
            if (query != adapter.query) return
            adapter.results.clear()
            found.forEach { item ->
                when (item) {
                    is MemberMention -> adapter.results.add(item)
                    is PersonThinData -> adapter.results.add(MemberMention(item))
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
