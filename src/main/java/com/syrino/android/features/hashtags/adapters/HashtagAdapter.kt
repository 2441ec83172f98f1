package com.syrino.android.features.hashtags.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCase
import com.syrino.android.models.utils.StringUtil
import timber.log.Timber

/**
 * The hashtag suggestions under a composer: [beginSearch] asks [useCase] for the tags starting with
 * what is typed and shows them as "#tag" rows, leaving out those already written earlier in the
 * text. Only the answer to the latest search is shown. A tapped row goes to [listener].
 */
class HashtagAdapter(private val useCase: GetHashtagsUseCase) : RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder>() {

    /** The hashtags shown, without "#". */
    val hashtags: MutableList<String> = mutableListOf()

    /** Told the tapped hashtag (without "#"). */
    var listener: MNConsumer<String>? = null

    /** The space whose hashtags are searched, or 0 for the whole network. */
    var spaceId: Long = 0L

    /** The keywords of the search in flight (or last answered). */
    var currentQuery: String = ""
        private set

    private var excluded: Set<String> = emptySet()

    /** Searches the hashtags starting with [keywords]; tags already in [textBefore] are left out. */
    fun beginSearch(keywords: String, textBefore: String) {
        val query = keywords.removePrefix("#")
        currentQuery = query
        val matcher = StringUtil.getHashtagsMatcher(textBefore)
        excluded = buildSet { while (matcher.find()) add(matcher.group().removePrefix("#").lowercase()) }
        // MultiBranchConsumer kind 6 shows the answer through onHashtagsLoaded.
        useCase.invoke(query, spaceId, app.handlers2.MultiBranchConsumer(query, this, 6), { if (query == currentQuery) app.dispatch4.CallbackDispatcher(this, 9).accept(it) })
    }

    /** A search failed: the list empties. */
    fun onFetchFail(error: CommandError) {
        Timber.d("Hashtag search failed: %s", error.message)
        hashtags.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = hashtags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagViewHolder =
        HashtagViewHolder(TextView(parent.context).apply {
            id = R.id.hashtag_suggestion_text
            val pad = resources.getDimensionPixelSize(R.dimen.pixel_16dp)
            setPadding(pad, pad / 2, pad, pad / 2)
        })

    override fun onBindViewHolder(holder: HashtagViewHolder, position: Int) {
        val tag = hashtags[position]
        holder.text.text = holder.text.context.getString(R.string.hashtag_format, tag)
        holder.text.setOnClickListener { MNCallback.safeInvoke(listener, tag) }
    }

    class HashtagViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    companion object {
        /** Shows [loaded] in [adapter] when [query] is still its latest search. */
        @JvmStatic
        fun onHashtagsLoaded(query: String, adapter: HashtagAdapter, loaded: List<String>) {
            if (query != adapter.currentQuery) return
            adapter.hashtags.clear()
            adapter.hashtags.addAll(loaded.filter { it.lowercase() !in adapter.excluded })
            adapter.notifyDataSetChanged()
        }
    }
}
