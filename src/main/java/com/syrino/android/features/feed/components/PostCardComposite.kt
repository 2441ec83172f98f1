package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A post as a card: title, body and the cheer and comment counts. A tap opens the post's detail
 * unless the card already sits in that detail.
 */
class PostCardComposite(model: PostCardCompositeModel) :
    BaseComponent<PostCardComposite, PostCardCompositeModel>(model) {

    lateinit var titleView: TextView
        private set
    lateinit var bodyView: TextView
        private set
    lateinit var countsView: TextView
        private set

    /** The post shown. */
    val postCard: PostCard get() = model.cardModel

    /** True while the post's video is still being processed. */
    val isVideoProcessing: Boolean
        get() = model.hasCard() && postCard.post.assets.any { it.contentType.startsWith("video") && it.url.isBlank() }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        titleView = TextView(context).apply { id = R.id.post_card_title }
        bodyView = TextView(context).apply { id = R.id.post_card_body }
        countsView = TextView(context).apply { id = R.id.post_card_counts }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(titleView)
            addView(bodyView)
            addView(countsView)
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        if (!model.hasCard()) return
        val card = postCard
        titleView.text = card.postTitle
        titleView.visibility = if (card.postTitle.isBlank()) View.GONE else View.VISIBLE
        bodyView.text = card.postBody
        countsView.text = resolveString(R.string.post_card_counts_template, card.cheersCount, card.commentsCount)
        model.onWebViewWindowLoaded?.invoke()
    }

    override fun performClick() {
        if (model.hasClickHandler()) model.signalClick() else onCardClicked()
    }

    /** Opens the post's detail, unless this card is already shown there. */
    fun onCardClicked() {
        if (!model.hasCard() || model.feedHost is PostDetailFragment) return
        PostDetailFragment.create(postCard).show()
    }

    companion object
}
