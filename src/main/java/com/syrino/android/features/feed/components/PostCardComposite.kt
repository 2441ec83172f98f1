package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentComponentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponents
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A post as a card: title, body, its attachments (images, videos, files) and the cheer and comment
 * counts. A tap opens the post's detail unless the card already sits in that detail.
 */
class PostCardComposite(model: PostCardCompositeModel) :
    BaseComponent<PostCardComposite, PostCardCompositeModel>(model) {

    lateinit var titleView: TextView
        private set
    lateinit var bodyView: TextView
        private set
    lateinit var countsView: TextView
        private set

    /** Holds the views of the post's attachments, in the post's order. */
    lateinit var attachmentsView: LinearLayout
        private set

    /** The components of the attachments shown (an [ImageAttachmentComponent], a [VideoAttachmentComponent] or a [FileAttachmentComponent] each). */
    val attachmentComponents: MutableList<BaseComponent<*, *>> = mutableListOf()

    private var shownAssets: List<Pair<Long, String>> = emptyList()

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
        attachmentsView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(titleView)
            addView(bodyView)
            addView(attachmentsView)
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
        populateAttachments(card)
        countsView.text = resolveString(R.string.post_card_counts_template, card.cheersCount, card.commentsCount)
        model.onWebViewWindowLoaded?.invoke()
    }

    /** Shows the post's attachments (made again only when its assets changed). */
    private fun populateAttachments(card: PostCard) {
        val assets = card.post.assets
        val key = assets.map { it.id to it.url } + card.post.embeddedLinks.map { it.id to it.url }
        if (key == shownAssets) return
        shownAssets = key
        attachmentComponents.forEach { it.destroy() }
        attachmentComponents.clear()
        attachmentsView.removeAllViews()
        val inflater = LayoutInflater.from(attachmentsView.context)
        createAttachmentComponents(card).forEach { component ->
            attachmentComponents += component
            attachmentsView.addView(component.createView(inflater, attachmentsView))
        }
    }

    override fun performClick() {
        if (model.hasClickHandler()) model.signalClick() else onCardClicked()
    }

    /** Opens the post's detail, unless this card is already shown there. */
    fun onCardClicked() {
        if (!model.hasCard() || model.feedHost is PostDetailFragment) return
        PostDetailFragment.create(postCard).show()
    }

    companion object {
        /**
         * The components that show [card]'s attachments, in the post's order: an
         * [ImageAttachmentComponent] (a tap opens the viewer) or a [VideoAttachmentComponent] (a
         * tap plays it); any other file as a [FileAttachmentComponent] (a tap downloads it); then
         * its embedded links ([LinkAttachmentComponents], a tap opens the link).
         */
        @JvmStatic
        fun createAttachmentComponents(card: PostCard): List<BaseComponent<*, *>> =
            card.post.assets.map { asset ->
                when {
                    asset.isImage -> ImageAttachmentComponent.create(ImageAttachment(asset.url))
                    asset.isVideo -> VideoAttachmentComponent(VideoAttachmentModel(asset, VideoSource(card.spaceId, asset.id, asset.url)))
                    else -> FileAttachmentComponent(FileAttachmentComponentModel(FileAttachment.fromAssetData(asset)))
                }
            } + card.post.embeddedLinks.filter { it.isValid() }.map { LinkAttachmentComponents.create(it) }
    }
}
