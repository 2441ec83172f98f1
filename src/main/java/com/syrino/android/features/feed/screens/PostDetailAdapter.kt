/*
 * Feeds the post detail list from fragment.postDetail, with one row per detail item.
 * getItemViewType maps each item class to a numeric type. onCreateViewHolder builds the component
 * for that type. onBindViewHolder reads the item at the same position again, fills the component's
 * model, and routes clicks back to the fragment, often passing this adapter and the component
 * along. The content row uses the binder chosen at construction; comment, pager and reply rows use
 * their own components.
 */
package com.syrino.android.features.feed.screens

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.extensions.inflater
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.comments.components.CommentReplyModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.utils.HtmlDrivenContent
import kotlinx.coroutines.launch
import timber.log.Timber

class PostDetailAdapter(
    val fragment: PostDetailFragment,
) : RecyclerView.Adapter<ComponentViewHolder>() {

    val binder: ComponentBinder<Any?>

    init {
        // The binder is looked up once, among the post binders registered for this fragment, using
        // fragment.postCard(). The non-null assertion makes construction throw if no registered
        // binder matches that card.
        binder = ComponentBinderGroup()
            .apply { FeedBinder.registerPostBinders(fragment, this) }
            .findBinder(fragment.postCard())!!
    }

    override fun getItemCount(): Int {
        return fragment.postDetail.detailItemsCount
    }

    /**
     * These codes must match the branches of onCreateViewHolder. For example, a CommentPagerItem
     * yields 2 and so gets a CommentPagerComponent, while any unlisted class yields -1 and falls
     * to UnimplementedComponent.
     */
    override fun getItemViewType(position: Int): Int =
        when(fragment.postDetail.get(position)) {
            is ContentItem      -> 0
            is CommentItem      -> 1
            is CommentPagerItem -> 2
            is CommentReplyItem -> 3
            else                -> -1
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder =
        when (viewType) {
            // Each safe cast applies its setup only when the binder's model has that type; models
            // of other types skip that step.
            0 -> binder.createComponent().apply {
                (model as? PostCardCompositeModel)?.setCardModelAsPostCard(fragment.postCard())
                (model as? HtmlDrivenContent)?.onWebViewWindowLoaded = fragment::onContentReady
                (model as? BaseCardModel)?.setFeedHost(fragment)
                createView(parent.inflater, parent)
            }.wrapInVH()!!

            // The theme here comes from fragment.postCard() at creation; binding sets it again
            // from postDetail.card.
            1 -> CommentComponent(CommentModel().apply {
                setThemeContext(fragment.postCard().contextTheme)
            }).apply { createView(parent.inflater, parent) }.wrapInVH()!!

            2 -> CommentPagerComponent(CommentPagerModel()).apply {
                createView(parent.inflater, parent)
            }.wrapInVH()!!

            3 -> CommentReplyComponent(CommentReplyModel()).apply {
                createView(parent.inflater, parent)
            }.wrapInVH()!!

            else -> UnimplementedComponent.create().apply {
                createView(parent.inflater, parent)
            }.wrapInVH()!!
        }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
        holder
            .apply {
                when(fragment.postDetail.get(position)) {
                    is ContentItem -> {
                        binder.populateComponent(component, fragment.postDetail.card)
                        component.renderAndPopulate()
                    }
                    is CommentItem -> with(component as CommentComponent) {
                        // A CommentBindCoroutine is launched on every bind of a comment row,
                        // including rebinds of a recycled holder.
                        lifecycleScope.launch {
                            CommentBindCoroutine(
                                comment = this@with,
                                adapter = this@PostDetailAdapter,
                                fragment = fragment
                            )
                        }
                        with(model) {
                            // The comment is taken fresh from postDetail at this position, so a
                            // recycled holder never keeps a previous row's comment.
                            comment = (fragment.postDetail.get(position) as CommentItem).comment
                            setThemeContext(fragment.postDetail.card.contextTheme)
                            // Holders are reused, so highlight is set to true or false on every
                            // bind; only the comment whose id equals fragment.highlightId stays
                            // highlighted.
                            toggleHighlight(comment.id == fragment.highlightId)
                            setOnAttributionClickListener(fragment::handleProfileClickEvent)
                            setOnCheerIconClickListener { comment -> fragment.cheerContent(comment, true, this@with) }
                            // The reply icon passes the adapter to branchComment, but the reply
                            // click below does not.
                            setOnReplyIconClickListener { comment -> fragment.branchComment(comment, this@with, this@PostDetailAdapter) }
                            setOnReplyClickListener { comment -> fragment.branchComment(comment, this@with) }
                            setOnMediaClickListener(fragment::handleMediaClickEvent)
                            setOnOptionsClickListener { menuLauncher, comment ->
                                fragment.seeCommentOptions(
                                    menuLauncher,
                                    comment,
                                    this@with,
                                    this@PostDetailAdapter
                                )
                            }
                            setOnActionBarClickHandler(fragment.getTouchHandler())
                            // This branch marks the model dirty instead of calling
                            // renderAndPopulate as the other branches do.
                            markDirty()
                        }
                    }
                    is CommentPagerItem -> with(component as CommentPagerComponent) pagerComponent@{
                        with(fragment.postDetail.get(position) as CommentPagerItem) pagerItem@{
                            with(model) {
                                style = fragment.postDetail.card.contrastStyle
                                setThemeContext(fragment.postDetail.card.contextTheme)
                                count = this@pagerItem.count
                                this.depth = this@pagerItem.depth
                                direction = this@pagerItem.direction
                                // The handler hands the fragment the item, the component and this
                                // adapter, together with the count and direction given by the
                                // click.
                                setOnClickHandler { count, direction -> fragment.onCommentPagerClicked(this@pagerItem, this@pagerComponent, this@PostDetailAdapter, count, direction) }
                            }
                            renderAndPopulate()
                        }
                    }
                    is CommentReplyItem -> with(component as CommentReplyComponent) {
                        with(fragment.postDetail.get(position) as CommentReplyItem) replyItem@{
                            with(model) {
                                setThemeContext(fragment.postDetail.card.contextTheme)
                                style = fragment.postDetail.card.contrastStyle
                                setCurrentUserAvatar()
                                // The depth is copied from the reply item, and the label keeps it
                                // from being confused with the model's own depth.
                                this.depth = this@replyItem.depth
                                setText(buildText())
                                // A click opens the replies for this particular reply item.
                                setOnClickHandler { fragment.seeCommentReplies(this@replyItem) }
                            }
                            renderAndPopulate()
                        }
                    }
                    else -> {
                        // For an unknown item, the class name is logged and the holder's component
                        // is still rendered, so the row is not left unpopulated.
                        Timber.w(
                            "Unknown Item Type: ${fragment.postDetail.get(position).javaClass.canonicalName}"
                        )
                        component.renderAndPopulate()
                    }
                }
            }
    }
}
