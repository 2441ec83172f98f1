package com.syrino.android.features.feed.screens

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard

/** A feed's list of post rows (author, title, text, answers, start, counts) in a scrolling column; tapping a row hands its card to [onCardClick]. */
class FeedList(context: Context) {
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    val view: ScrollView = object : ScrollView(context) {
        // Shown again once the screen over it closes: the rows take the cards' counts as they are now.
        override fun onVisibilityChanged(changedView: View, visibility: Int) {
            super.onVisibilityChanged(changedView, visibility)
            if (visibility == View.VISIBLE && cards.isNotEmpty()) showCards(cards)
        }
    }.apply { addView(column) }

    var onCardClick: MNConsumer<PostCard>? = null

    /** The cards shown, in order. */
    var cards: List<PostCard> = emptyList()
        private set

    fun showCards(cards: List<PostCard>) {
        this.cards = cards.toList()
        column.removeAllViews()
        this.cards.forEach { card -> column.addView(row(card)) }
    }

    /** The texts of every row, in order (what the screen shows). */
    fun rowTexts(): List<String> = (0 until column.childCount).map { (column.getChildAt(it) as TextView).text.toString() }

    /** Whether the list can still scroll in [direction] (negative: up). */
    fun canScrollVertically(direction: Int): Boolean = view.canScrollVertically(direction)

    fun scrollToTop() {
        view.scrollTo(0, 0)
    }

    /** A row: the author, title and text, a poll's answers, an event's start, then the counts. */
    private fun row(card: PostCard): View = TextView(column.context).apply {
        val start = (card as? EventCard)?.takeIf { it.eventData.startsAt.isNotBlank() }?.getEvent()?.eventStart
            ?.let { DateFormat.getMediumDateFormat(context).format(it) + ", " + DateFormat.getTimeFormat(context).format(it) }.orEmpty()
        text = (listOf(card.creator.fullName, card.postTitle, card.postBody) + card.post.choices.map { "• ${it.text}" } +
            listOf(start, "${card.commentsCount} comments · ${card.cheersCount} cheers"))
            .filter { it.isNotBlank() }.joinToString("\n")
        setPadding(24, 24, 24, 24)
        setOnClickListener { onCardClick?.accept(card) }
    }
}
