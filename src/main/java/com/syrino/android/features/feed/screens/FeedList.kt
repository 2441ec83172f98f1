package com.syrino.android.features.feed.screens

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard

/** A feed's list of post rows (title, text, counts) in a scrolling column; tapping a row hands its card to [onCardClick]. */
class FeedList(context: Context) {
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    val view: ScrollView = ScrollView(context).apply { addView(column) }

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

    private fun row(card: PostCard): View = TextView(column.context).apply {
        text = listOf(card.postTitle, card.postBody, "${card.commentsCount} comments · ${card.cheersCount} cheers")
            .filter { it.isNotBlank() }.joinToString("\n")
        setPadding(24, 24, 24, 24)
        setOnClickListener { onCardClick?.accept(card) }
    }
}
