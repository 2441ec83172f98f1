/*
 * Implements a single `Function1` handler that chooses one of many callback behaviours by
 * `dispatchIndex`. `target` is the object the callback acts on, and the argument `p1` is the value
 * the caller passes in. Each branch casts `target` and `p1` to the types it expects, so pairing an
 * index with the wrong objects throws `ClassCastException` at call time. Most branches bind views,
 * edit a `ConstraintSet` or update models, and then return `Unit`. Indices 13 to 16 and 24 return
 * a computed value instead. Two branches build further indexed callbacks, `IndexedCallback` and
 * `ClickListenerLambda`, so behaviour can chain from one dispatch to another.
 */
package com.syrino.android.features.feed.screens

import app.callbacks3.IndexedCallback
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.constraintlayout.widget.ConstraintSet

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.matchHeight
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelCard
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.StickyToastView
import com.pusher.client.Pusher

import app.ui.bindings.AvatarListItem
import app.callbacks3.TaggedAction
import strings.StringConcat

import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.imageloader.WallpaperLoader
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.overlay.OverlayPresenter

import timber.log.Timber

/**
 * Both properties are fixed at construction, so each instance always runs the same branch against
 * the same target.
 */
class DispatchLambda (
    val target: Any?,
    val dispatchIndex: Int
) : Function1<Any?, Any?> {
    /**
     * Each branch decides by itself whether it reads `p1`. Indices 0, 1, 12, 22 and 25 ignore it.
     */
    override fun invoke(p1: Any?): Any? {
        when (dispatchIndex) {
            0 -> {
                (target as BaseSpaceFeedFragment).onSeeMoreClicked()
                return Unit
            }
            1 -> {
                // Passes `IndexedCallback(fragment, 2)` as the menu's callback, so the menu's
                // result is routed back through that callback's index 2 with this same fragment.
                val fragment = target as PostDetailFragment
                val viewContext = fragment.viewContext
                DialogUtil.showRootMoreMenu(viewContext, fragment.rootPost, fragment.hostContext,
                    IndexedCallback(fragment, 2))
                return Unit
            }
            2 -> {
                // Any `PrivateChatEvent` is accepted. Only the toggle subtype changes member
                // flags, but every event still reaches the refresh step below.
                val event = p1 as PrivateChatEvent
                val component = target as PelnoRelComponent
                val users = (component.model.cardModel as PelnoRelCard).users
                // With no users, the branch returns before any flag update or view refresh.
                if (users.isEmpty()) {
                    return Unit
                }
                // A missing selected view and a view with no tag both give null data, and that
                // disables the rebind path below.
                val data = component.selectedAvatarView?.tag as MemberData?
                if (event is ToggleMemberPrivateChatEvent) {
                    // The list entry and the tag data are updated separately, each only when its
                    // id equals the event's `userId`. An unknown id leaves both unchanged.
                    val member = users.firstOrNull { it.id == event.userId }
                    member?.enabledFeatures?.privateChat = event.memberPrivateChatEnabled
                    if (data != null) {
                        if (data.id == event.userId) {
                            data.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                        }
                    }
                }
                // Short lists refresh the current holder in place; longer ones rebind the selected face
                if (users.size < 6) {
                    // If the layout manager, or the holder at its current position, is missing, no
                    // refresh happens for short lists. For example, 5 users take this path, while
                    // 6 users take the rebind path.
                    val manager = component.faceLayoutManager
                    if (manager != null) {
                        val holder = component.binding.horizontalRecyclerview
                            .findViewHolderForAdapterPosition(manager.currentPosition) as? PelnoRelComponent.ViewHolder
                        if (holder != null) {
                            component.faceAdapter?.handlePrivateChatToggle(holder)
                        }
                    }
                } else if (data != null) {
                    val avatarView = component.selectedAvatarView
                    if (avatarView != null) {
                        component.bindMember(data, avatarView)
                    }
                }
                return Unit
            }
            3 -> {
                val space = p1 as SolmeBex
                // New events are cleared only for a space whose id differs from the target's
                // `parentId`. The space with the matching id keeps its events.
                if (space.id != (target as NetworkEventImpl).parentId) {
                    space.eventFeature.clearNewEvents(false)
                }
                return Unit
            }
            4 -> {
                val set = p1 as ConstraintSet
                val component = target as ImageAttachmentComponent
                // The string form of `aspectRatio` becomes the thumbnail's dimension ratio
                // constraint.
                set.setDimensionRatio(component.binding.thumbnailView.id, component.aspectRatio.toString())
                return Unit
            }
            5 -> {
                val view = p1 as ShapeableImageView
                // Index 10 selects which handler `ClickListenerLambda` runs when the avatar is
                // clicked.
                view.setOnClickListener(ClickListenerLambda(target as AvatarListItem, 10))
                return Unit
            }
            6 -> {
                val view = p1 as CustomTextView
                view.setText(((target as CollapsibleContainerComponent).model as CollapsibleContainerModel)
                    .contentSummary)
                return Unit
            }
            7 -> {
                val set = p1 as ConstraintSet
                val component = target as GifPickerItemComponent
                // Builds a "width:height" ratio. For example, a 320 by 240 preview gives
                // "320:240".
                set.setDimensionRatio(component.binding.gifView.id,
                    component.model.previewWidth.toString() + ":" + component.model.previewHeight)
                return Unit
            }
            8 -> {
                val set = p1 as ConstraintSet
                // The title is first pinned between the two edge guides. When there is no
                // subtitle, these base constraints are the final layout.
                set.matchHeight(R.id.title_text, 0)
                set.connect(R.id.title_text, ConstraintSet.LEFT, R.id.left_edge, ConstraintSet.LEFT)
                set.connect(R.id.title_text, ConstraintSet.RIGHT, R.id.right_edge, ConstraintSet.RIGHT)
                val component = target as LinkComponent
                if (component.model.hasSubtitle()) {
                    // Alignment 1 detaches the title's right side and places the subtitle to its
                    // right, 4dp away and 2dp from the parent top. Any other value stacks the
                    // subtitle under the title, aligned to its left.
                    if (component.model.subtitleAlignment == 1) {
                        set.clear(R.id.title_text, ConstraintSet.RIGHT)
                        set.connect(R.id.subtitle_text, ConstraintSet.LEFT, R.id.title_text, ConstraintSet.RIGHT,
                            component.resolveDimen(R.dimen.pixel_4dp))
                        set.connect(R.id.subtitle_text, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                            component.resolveDimen(R.dimen.pixel_2dp))
                    } else {
                        set.connect(R.id.title_text, ConstraintSet.RIGHT, R.id.right_edge, ConstraintSet.RIGHT)
                        set.clear(R.id.title_text, ConstraintSet.BOTTOM)
                        set.connect(R.id.subtitle_text, ConstraintSet.LEFT, R.id.title_text, ConstraintSet.LEFT)
                        set.connect(R.id.subtitle_text, ConstraintSet.TOP, R.id.title_text, ConstraintSet.BOTTOM)
                    }
                }
                return Unit
            }
            9 -> {
                val action = p1 as MNAction
                val builder = SmallDialogBuilder()
                // Actions are added in the order of `dialogActions`. The dialog is shown before
                // the passed `MNAction` runs, so the action runs only after `show()` returns.
                for (item in (target as ProgressButtonComponent).dialogActions) {
                    builder.addAction(item)
                }
                builder.show()
                action.run()
                return Unit
            }
            10 -> {
                val set = p1 as ConstraintSet
                val component = target as HorizontalSplitContainerComponent
                val leftComponentContainer = component.binding.leftComponentContainer
                // All three columns take their weights from the same `model.weight`, split by the
                // `ColumnWidth` helpers.
                component.applyColumnWeight(set, leftComponentContainer,
                    ColumnWidth.getLeftWeight(component.model.weight))
                val centerComponentContainer = component.binding.centerComponentContainer
                component.applyColumnWeight(set, centerComponentContainer,
                    ColumnWidth.getCenterWeight(component.model.weight))
                val rightComponentContainer = component.binding.rightComponentContainer
                component.applyColumnWeight(set, rightComponentContainer,
                    ColumnWidth.getRightWeight(component.model.weight))
                return Unit
            }
            11 -> {
                val view = p1 as ThumbnailView
                // The background image URL is handed unchanged to the thumbnail loader.
                view.loadThumbnail((target as VerticalSplitContainerComponent).model.backgroundImageUrl)
                return Unit
            }
            12 -> {
                (target as MainFragment).updateChatBadge(false)
                return Unit
            }
            // Matching uses the key alone, so two renderer data objects with equal keys count as
            // equal whatever their other fields. The result is returned as a `Boolean`.
            13 -> return (p1 as DrilldownRendererData).key == (target as DrilldownRendererData).key
            // This branch and the next two return the called method's result instead of `Unit`.
            14 -> return CardWebView.a(target as CardWebView, p1 as IntercomEvent)
            15 -> return WallpaperLoader.b(target as ImageView, p1 as Drawable)
            16 -> return OverlayPresenter.b(target as OverlayPresenter, p1 as AppConfig)
            17 -> {
                val fragment = p1 as SpaceMembersFragment
                // A null list type leaves the current tab unchanged.
                val type = target as SpaceMembersFragment.MemberListType?
                if (type != null) {
                    fragment.switchToTab(type)
                }
                return Unit
            }
            18 -> {
                val view = p1 as StickyToastView
                val component = target as RecyclerComponent
                view.setStyle((component.model as RecyclerModel).floatingBadgeStyle)
                val floatingBadgeText = component.model.floatingBadgeText
                // The title text is resolved with the view's own context.
                view.setTitle(floatingBadgeText.get(view.context))
                val floatingBadgeIconRes = component.model.floatingBadgeIconRes
                // A null icon resource clears the right icon, so no icon set earlier on the view
                // remains.
                if (floatingBadgeIconRes != null) {
                    view.setRightIcon(floatingBadgeIconRes)
                } else {
                    view.clearRightIcon()
                }
                view.toggleSpinner(component.model.showFloatingBadgeSpinner)
                return Unit
            }
            19 -> {
                val channel = target as RealtimeChannel
                val pusher = p1 as Pusher
                try {
                    // Only `PRIVATE` and `PRESENCE` subscriptions are registered. Any other type
                    // does nothing.
                    when (channel.subscriptionType) {
                        PusherSubscriptionType.PRIVATE -> {
                            Timber.d("Registering PRIVATE Channel: " + channel.channelName)
                            val channelName = channel.channelName
                            val eventNames = channel.eventNames
                            val privateChannel = pusher.subscribePrivate(channelName, channel, *eventNames)
                            // The returned channel is attached to the `RealtimeChannel`. A null
                            // return makes `!!` throw `NullPointerException`, which the catch
                            // below does not handle because it only catches
                            // `IllegalArgumentException`.
                            channel.attachChannelInstance(privateChannel!!)
                        }
                        PusherSubscriptionType.PRESENCE -> {
                            Timber.d("Registering PRESENCE Channel: " + channel.channelName)
                            val channelName = channel.channelName
                            val eventNames = channel.eventNames
                            val presenceChannel = pusher.subscribePresence(channelName, channel, *eventNames)
                            channel.attachChannelInstance(presenceChannel!!)
                        }
                        else -> Unit
                    }
                } catch (e: IllegalArgumentException) {
                    // A rejected subscription is only logged. The branch still returns `Unit` and
                    // nothing is attached.
                    Timber.e(e, StringConcat.concat("Registering Failed! Channel: ", channel.channelName))
                }
                return Unit
            }
            20 -> {
                val scope = p1 as ContentDrawScope
                val style = target as SingleAvatarStyle
                // The clip square is twice the indicator diameter. For example, 8dp at density 2
                // gives 16px, doubled to 32px, so the rect spans (0,0) to (32,32).
                val sizePx = with(scope) { style.size.indicatorDiameter.toPx() } * 2
                val path = Path()
                val rect = Rect(Offset.Zero, Offset(sizePx, sizePx))
                val shape = style.shape
                when (shape) {
                    // A circle avatar clips to an oval over that rect. A square avatar clips to a
                    // rounded rect using the shape's corner radius in pixels.
                    SingleAvatarShape.CIRCLE -> path.addOval(rect)
                    SingleAvatarShape.SQUARE -> {
                        val radiusPx = with(scope) { shape.cornerRadius.toPx() }
                        path.addRoundRect(RoundRect(rect, CornerRadius(radiusPx, radiusPx)))
                    }
                }
                val intersect = ClipOp.Intersect
                val drawContext = scope.drawContext
                val previousSize = drawContext.size
                // The canvas is saved before clipping so the restore in `finally` removes the
                // clip, even if `drawContent` throws.
                drawContext.canvas.save()
                try {
                    drawContext.transform.clipPath(path, intersect)
                    scope.drawContent()
                } finally {
                    // Restores the canvas and the draw size saved above
                    org.bouncycastle.jcajce.provider.digest.a_2.y(drawContext, previousSize)
                }
                return Unit
            }
            21 -> {
                val enabled = p1 as Boolean?
                val model = (target as QuizFragment).submitButton.model as ButtonModel
                // The value must be non-null, because `!!` throws otherwise. It directly sets
                // whether the submit button is enabled.
                model.markEnabled(enabled!!)
                return Unit
            }
            22 -> {
                (target as PostCardComposite).onCardClicked()
                return Unit
            }
            23 -> {
                val event = p1 as PrivateChatEvent
                val component = target as MemberListComponent
                // The member's flag changes only when the event's `userId` matches it.
                // `updateActionShelf` runs for every event, toggle or not.
                val member = component.model.member
                if (event is ToggleMemberPrivateChatEvent) {
                    if (event.userId == member.id) {
                        member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                    }
                }
                component.updateActionShelf()
                return Unit
            }
            24 -> {
                val delta = p1 as Float
                val state = target as CollapsingToolbarState
                // Scroll delta is clamped so the height stays within `minHeight` and `maxHeight`.
                // For example, with min 100, height 150 and delta -80, the consumed value is
                // max(-50, -80) = -50.
                val consumed = if (delta < 0.0f) {
                    Math.max(state.minHeight.toFloat() - state.height, delta)
                } else {
                    Math.min(state.maxHeight.toFloat() - state.height, delta)
                }
                // Whole pixels go to the height; the fraction is carried to the next call
                val total = state.scrollRemainder + consumed
                // `toInt` truncates toward zero. Continuing the example with a prior remainder of
                // 0.3, the total is -49.7, whole is -49, the height becomes 101 and the remainder
                // becomes -0.7.
                val whole = total.toInt()
                // A total of exactly zero leaves both the height and the remainder untouched.
                if (Math.abs(total) > 0.0f) {
                    state.heightState.intValue = state.height + whole
                    state.scrollRemainder = total - whole
                }
                // Returns the clamped delta, not the whole-pixel part, so callers see the full
                // amount taken including any fraction.
                return consumed
            }
            25 -> {
                (target as TaggedAction).run()
                return Unit
            }
            26 -> {
                val view = p1 as BadgeView
                // Shows the tag type's name as the badge title.
                view.setTitle((target as SearchResultArticleComponent).model.tagTypeData.name)
                return Unit
            }
            27 -> {
                val view = p1 as CustomTextView
                // HTML is stripped from the member's location before it is shown as text.
                view.setText(HtmlUtil.stripHtml((target as MemberData).location))
                return Unit
            }
            else -> {
                val view = p1 as BadgeView
                view.setTitle((target as SearchResultSpacePageComponent).model.tagTypeData.name)
                return Unit
            }
        }
    }
}
