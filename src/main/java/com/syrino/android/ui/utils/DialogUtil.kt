/*
 * Builds and shows the app's small modal dialogs and action menus, for post cards, comments,
 * conversations, members, spaces, live streams, payments and error or info alerts. Nearly every
 * method creates a SmallDialog, wraps it in a SmallDialogBuilder, and adds a title, subtitle, menu
 * entries and gutter buttons chosen from the current user's permissions, network feature flags and
 * the item's own state, then calls show() as its last step. Each tapped entry is an action object
 * built with a numeric selector and the caller's callback, so the caller hears of the choice only
 * through the callback it passed in. Where a dismiss listener must learn what happened inside the
 * dialog, the method creates a fresh AtomicInteger or Ref.BooleanRef and hands the same instance
 * to both the listener and the entries. Dismiss listeners are attached to the dialog before the
 * builder wraps it. The add*Option helpers append shared entries to a builder that the calling
 * menu still owns and must show itself.
 */
package com.syrino.android.ui.utils

import android.content.Context
import android.content.Intent

import androidx.annotation.StringRes

import com.syrino.android.R
import app.actions.NavigationAction
import com.syrino.android.app.async.EventClickHandler
import com.syrino.android.app.async.FilteredCalendarAction
import app.async.IndexedAction
import app.assets.AssetRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNResult
import app.chat.callbacks.MultiResultConsumer
import app.deferred.ActivityResultHandler
import com.syrino.android.app.deferred.BooleanRefAction
import com.syrino.android.app.deferred.ChatMuteAction
import com.syrino.android.app.deferred.CommentShareAction
import app.deferred.ConversationAction
import app.deferred.CountSelectAction
import app.deferred.DeferredAction
import app.deferred.DialogConfirmAction
import app.deferred.DismissCallback
import app.deferred.DismissCallbackListener
import app.deferred.DismissDialogAction
import com.syrino.android.app.deferred.DismissListenerAction
import app.deferred.DismissPromptAction
import app.deferred.DraftPostAction
import com.syrino.android.app.deferred.ImageChooserAction
import app.deferred.LoadingCompleteAction
import com.syrino.android.app.deferred.LoadingState
import com.syrino.android.app.deferred.MediaChooserAction
import app.deferred.MemberAction
import com.syrino.android.app.deferred.MemberMoreAction
import app.deferred.MemberRelationAction
import com.syrino.android.app.deferred.MultiItemDismissAction
import com.syrino.android.app.deferred.PostItemAction
import app.deferred.PostMenuAction
import com.syrino.android.app.deferred.PostMenuItemAction
import app.deferred.PostMoreMenuAction
import com.syrino.android.app.deferred.PostOverflowAction
import app.deferred.ReportUserAction
import app.deferred.ShareAction
import app.deferred.SmallDialogConsumer
import com.syrino.android.app.deferred.SpaceMenuAction
import com.syrino.android.app.deferred.SpaceSettingsAction
import com.syrino.android.app.deferred.ViewEventAction
import app.dispatch2.SwitchedAction
import app.handlers.ScreenAction
import app.handlers2.DialogResultAction
import com.syrino.android.app.handlers2.InviteClickAction
import com.syrino.android.app.handlers2.ShareConfirmationAction
import app.livebroadcast.FragmentAction
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import app.overlay.OverlayDispatchAction
import com.syrino.android.app.time.TimeKeeper
import app.ui.actions.UiAction
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.MediaType
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.constants.RepeatEventAction
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.api.GreenRoom
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder

import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import timber.log.Timber

object DialogUtil
{
    //region Menus
    @JvmStatic
    fun showRootMoreMenu(context: Context, card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>) {
        val space = card.owningSpaceTag
        // The early return below keeps non-members from getting both the join prompt and the menu.
        if(space.isMember.not()) {
            showJoinOwningSpaceDialog(space, PostMenuAction(context, card, feedContext,
                                                            onDismiss, 0))
            return
        }

        // One mutable cell, starting at 0 on every call, shared by the dismiss listener and each
        // PostMenuItemAction entry below, so a value an entry stores is what the listener sees
        // when the dialog closes.
        val moreMenuResult = AtomicInteger(0)
        val dialog = SmallDialog()
        // Selector 0 on the listener here, against 1 for the same listener type in
        // showAdditionalMoreMenu, lets the two menus close differently while sharing the callback
        // type.
        dialog.addOnDismissListener(DismissListenerAction(moreMenuResult, onDismiss, 0))

        val builder = SmallDialogBuilder(dialog)

        // Course items never get the cheer entry; for other posts the label flips with the user's
        // state through iff, so a user who has already cheered sees "uncheer".
        if (!card.isCourseItem && card.cheeringEnabled) {
            val resId = card.hasCurrentUserCheered().iff(R.string.uncheer, R.string.cheer)

            builder.addAction(ActionWithTitle(resId, EventClickHandler(
                6,
                onDismiss,
                card
            )))
        }

        // The comment entry appears for every non-course post, and for a course item only when it
        // is a CourseItemCard that is a lesson with comments enabled; a course item that is not a
        // lesson gets no comment entry.
        val courseItemCard = card as? CourseItemCard
        if (!card.isCourseItem || (courseItemCard != null && courseItemCard.isCourseLesson && courseItemCard.commentsEnabled)) {
            builder.addAction(ActionWithTitle(R.string.comment, PostOverflowAction(
                feedContext,
                onDismiss,
                card
            )))
        }

        // Only event cards get "add to calendar"; the title carries the down arrow only when the
        // event is recurring.
        if (card is EventCard) {
            val eventCard = card
            val event = eventCard.getEvent()
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.add_to_calendar).withConditionalDownArrow(event.isRecurring),
                UiAction(event, 15)))
        }

        // The save label flips with the bookmark state; for course items the noun inside the
        // template is taken from the owning space's course feature (the singular part for the
        // post's prompt type) instead of postTypeFriendly.
        val postTypeStringRes = if (card.hasCurrentUserBookmarked) R.string.unsave_post_template else R.string.save_post_template
        val postTypeFriendly = when {
            card.isCourseItem -> SolmeBex.get(card.owningSpaceId)
                .courseFeature
                .getPostSiloPart(card.post.promptType, SiloData.SiloPart.SINGULAR)
            else -> card.postTypeFriendly
        }
        builder.addAction(ActionWithTitle(MNString.fromStringRes(postTypeStringRes, postTypeFriendly), PostMenuItemAction(moreMenuResult, card, onDismiss, 1)))

        // Course items have no mute entry; the title flips between mute and unmute and names the
        // post type.
        if (!card.isCourseItem) {
            val mutePostTypeStringRes = if (card.hasCurrentUserMuted) R.string.unmute_post_template else R.string.mute_post_template

            builder.addAction(ActionWithTitle(MNString.fromStringRes(mutePostTypeStringRes, card.postTypeFriendly), PostMenuItemAction(moreMenuResult, card, onDismiss, 2)))
        }

        if (card is EventCard) {
            val eventCard = card
            // An event gets "send message" only when the user can message its attendees and RSVP
            // is enabled on the event.
            if(eventCard.canCurrentUserMessage && eventCard.getEvent().rsvpEnabled) {
                builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.send_message).withConditionalDownArrow(eventCard.getEvent().isRecurring),
                    PostItemAction(card, 12)))
            }
        }

        if (card is EventCard) {
            val eventCard = card

            // Event settings appear only for users who can edit the event's settings; recurring
            // events get the arrowed title.
            if(eventCard.canCurrentUserEditSettings) {
                builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.event_settings).withConditionalDownArrow(eventCard.getEvent().isRecurring),
                    PostItemAction(card, 13)))
            }
        }

        if (card.canCurrentUserEdit) {
            // Computed once so the arrowed title and the PostMoreMenuAction agree on whether the
            // post is a recurring event.
            val isRecurringEvent = card is EventCard && card.getEvent().isRecurring
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.edit).withConditionalDownArrow(isRecurringEvent), PostMoreMenuAction(card, isRecurringEvent, onDismiss)))
        }

        // Editable posts can be moved unless their postType is space_page, event_page or
        // introduction; with no braces, only the addAction call belongs to this condition.
        if (card.canCurrentUserEdit && card.postType != "space_page" &&
            card.postType != "event_page" &&
            card.postType != "introduction")
                builder.addAction(
                    ActionWithTitle(R.string.move, PostItemAction(card, 11))
                )

        val courseLessonCard = card as? CourseItemCard
        // Sharing needs the user's share permission and excludes course lessons; a course item
        // that is not a lesson still passes because the cast is null or isCourseLesson is false.
        if ((courseLessonCard == null || !courseLessonCard.isCourseLesson) &&
            card.canCurrentUserShare) {
            // Recurring events use the arrowed share title with LoadingState; other posts use
            // ShareAction. In both branches the selector depends on a public network and a public
            // owning space: a public event series gets 4, a private one 5, and a one-off public
            // post gets ShareAction selector 0, otherwise 1.
            if(card is EventCard && card.isRecurring()) {
                if (Network.current().isPublic && card.owningSpaceTag.isPrivacy("public")) {
                    builder.addAction(ActionWithTitle(R.string.share_down_arrow, LoadingState(context, card, 4)))
                }
                else {
                    builder.addAction(ActionWithTitle(R.string.share_down_arrow, LoadingState(context, card, 5)))
                }
            }
            else {
                if (Network.current().isPublic && card.owningSpaceTag.isPrivacy("public")) {
                    builder.addAction(ActionWithTitle(R.string.share, ShareAction(context, card, 0, onDismiss)))
                }
                else {
                    builder.addAction(ActionWithTitle(R.string.share, ShareAction(context, card, 1, onDismiss)))
                }
            }
        }

        // The "more" entry uses the PostOverflowAction overload that takes the card first, unlike
        // the comment entry above, and is left out for course items.
        if (!card.isCourseItem) {
            builder.addAction(
                ActionWithTitle(R.string.more_down_arrow, PostOverflowAction(card, feedContext, onDismiss))
            )
        }

        // Shown only after every conditional entry is in place; entries are added in the order of
        // the calls above.
        builder.show()
    }

    // Second-level post menu with delete, report, block, report-member, hide and copy-id entries,
    // whose dismiss listener uses selector 1 with its own fresh result cell.
    @JvmStatic
    fun showAdditionalMoreMenu(card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>) {
        // Only a feed context that FeedContext accepts as valid allows the "hide from activity
        // feed" entry further down.
        val isInContext = FeedContext.isValidContext(feedContext)
        val moreMenuResult = AtomicInteger(0)
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissListenerAction(moreMenuResult, onDismiss, 1))

        val builder = SmallDialogBuilder(dialog)

        // Delete uses the PostMenuItemAction overload with the card first and no selector, and its
        // title is arrowed for recurring events.
        if (card.canCurrentUserDelete) {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.delete_post_template, card.postTypeFriendly)
                        .withConditionalDownArrow(card is EventCard && card.isRecurring()),
                    PostMenuItemAction(card, moreMenuResult, onDismiss)
                )
            )
        }

        // The next three blocks each check isCurrentUserPost again; a user's own post gets none of
        // report, block or report-member.
        if (!card.isCurrentUserPost) {
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.report_post_template, card.postTypeFriendly), PostMenuItemAction(moreMenuResult, card, onDismiss, 4)))
        }

        if (!card.isCurrentUserPost) {
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.block_member_title_template, card.creator.firstName), PostMenuItemAction(moreMenuResult, card, onDismiss, 5)))
        }

        if (!card.isCurrentUserPost) {
            // The card's creator is converted to a Person so the shared report-member helper can
            // be used, reporting content of type "Post" with the post's id.
            val person = Person.create(card.creator)
            addReportMemberOption(builder, person, card.postId, "Post")
        }

        // Hiding needs both someone else's post and a valid feed context, so in an invalid context
        // the entry is skipped even for others' posts.
        if(!card.isCurrentUserPost && isInContext) {
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.hide_from_activity_feed, card.postTypeFriendly), PostMenuItemAction(moreMenuResult, card, onDismiss, 6)))
        }

        // Copy-id is the one entry added for every card, so this menu is never empty.
        builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.copy_post_id_template, card.postTypeFriendly), PostItemAction(card, 0)))

        builder.show()
    }

    // Menu for a profile's events list: "all events" and a profile link, whose label is "view
    // profile" for the current user and the person's first name in a template for anyone else.
    @JvmStatic
    fun showProfileEventsListMoreMenu(person: Person) {
        val builder = SmallDialogBuilder()
        builder.addAction(ActionWithTitle(R.string.all_events, NavigationAction(27)))

        val text =
            if (person.isCurrentUser) MNString.fromStringRes(R.string.view_profile)
            else MNString.fromStringRes(R.string.users_profile_template, person.firstName)

        builder.addAction(ActionWithTitle(text, MemberAction(person, 3)))
        // Passed true here as in the other conversation and member menus, whereas
        // showMultiItemMenuDialog passes false when cancelling is not allowed.
        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    // Overflow menu for a one-to-one conversation. The follow or unfollow entry always comes
    // first, and the "more", then notification settings, entries always come last.
    @JvmStatic
    fun showPairConversationMoreMenu(person: Person, conversationId: Long, isMuted: Boolean, onSelectionTapped: MNConsumer<String>) {
        val builder = SmallDialogBuilder()
        // A conversation that cannot be found counts as empty, so it gets no mute or archive
        // entry.
        val conversation = Conversations.findConversationById(conversationId)
        val membersEnableMuting = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        val isNotEmptyConversation = conversation != null && !conversation.isEmpty

        addFollowMemberOption(
            person,
            builder,
            onSelectionTapped
        )

        // Mute needs a non-empty conversation and the CONVERSATION_MUTING flag; archive needs a
        // non-empty conversation and an id of zero or more. The mute helper repeats that id check,
        // so a negative id yields neither entry.
        if (isNotEmptyConversation) {
            if (membersEnableMuting) addMuteConversationOption(
                conversationId,
                isMuted,
                builder,
                onSelectionTapped
            )

            if (conversationId >= 0) builder.addAction(
                ActionWithTitle(
                    R.string.archive_conversation,
                    ConversationAction(
                        conversationId,
                        onSelectionTapped,
                        0
                    )
                )
            )
        }

        // This MemberMoreAction overload takes the conversation id, unlike the one used in
        // showMemberMoreOptions, which takes a space context id.
        builder.addAction(
            ActionWithTitle(R.string.more_down_arrow, MemberMoreAction(person, onSelectionTapped, conversationId))
        )

        builder.addAction(ActionWithTitle(R.string.notification_settings, NavigationAction(24)))

        builder.withCancelIfGutterEmpty(true)

        builder.show()
    }

    // Member menu: follow or unfollow, then chat if that person can chat with the current user,
    // then "see activity" for other people when the NEW_PROFILE flag is on, then "more", which
    // carries the space context id.
    @JvmStatic
    fun showMemberMoreOptions(person: Person, spaceContextId: Long, onSelectionTapped: MNConsumer<String>) {
        val builder = SmallDialogBuilder()
            .also {
                addFollowMemberOption(person, it, onSelectionTapped)
            }

        if(person.canChatWithCurrentUser())
            builder.addAction(ActionWithTitle(R.string.chat, MemberAction(person, 4)))

        if(person.isCurrentUser.not() && Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NEW_PROFILE))
            builder.addAction(ActionWithTitle(R.string.see_activity, MemberAction(person, 5)))

        builder.addAction(ActionWithTitle(R.string.more_down_arrow, MemberMoreAction(person, spaceContextId, onSelectionTapped)))
        builder.withCancelIfGutterEmpty(true)
            .show()
    }

    // Group conversation menu: the same mute and archive rules as the pair menu, but no follow or
    // "more" entries, and notification settings go through NavigationAction 26 instead of 24.
    @JvmStatic
    fun showGroupConversationMoreMenu(conversationId: Long, isMuted: Boolean, onSelectionTapped: MNConsumer<String>) {
        val builder = SmallDialogBuilder()
        val conversation = Conversations.findConversationById(conversationId)
        val membersEnableMuting = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        val isNotEmptyConversation = conversation != null && !conversation.isEmpty

        if (isNotEmptyConversation) {
            if (membersEnableMuting) addMuteConversationOption(conversationId, isMuted, builder, onSelectionTapped)

            if (conversationId >= 0) builder.addAction(ActionWithTitle(R.string.archive_conversation, ConversationAction(conversationId, onSelectionTapped, 0)))
        }

        builder.addAction(ActionWithTitle(R.string.notification_settings, NavigationAction(26)))
        builder.withCancelIfGutterEmpty(true).show()
    }

    // Picks between the media gallery and the system document picker. The isNotEmpty check matters
    // because all() is true on an empty array, so without it an empty list would open the gallery
    // instead of the generic picker.
    @JvmStatic
    fun showFileChooser(dialog: MBDialog, mimeTypes: Array<String>, onDismiss: MNConsumer<MNOptional<LocalFileInfo>>) {
        if (mimeTypes.isNotEmpty() && mimeTypes.all { MimeType.isImageOrVideoType(it) }) {
            // always open the media gallery if it's only image or video
            ExternalServiceHelper.openMediaGallery(mimeTypes, dialog, onDismiss)
            return
        }

        // open the generic content uri picker
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // ACTION_GET_CONTENT needs a type, so the wildcard is set here and narrowed below through
        // EXTRA_MIME_TYPES; for example, ["application/pdf", "image/png"] is not all media, so it
        // opens the picker limited to those two types.
        intent.type = "*/*"

        // When the first entry is already the wildcard, the extra is left out and any type may be
        // picked.
        if (mimeTypes.isNotEmpty() && mimeTypes.first() != "*/*") {
            // If there are specific mime types, handle them
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        // A fresh request code per call; the handler is stored on the dialog before the activity
        // starts, so a result that comes back under this code already has its handler, which
        // reports to onDismiss.
        val requestCode = IdFactory.generateActivityResultRequestCode()
        dialog.activityResultHandler = ActivityResultHandler(requestCode, dialog, onDismiss, 0)
        dialog.startActivityForResult(intent, requestCode)
    }

    // Confirms sharing a post card into its owning space, whose name goes into the subtitle; the
    // dialog is kept in a variable because the Cancel gutter needs it to close it (selector 3).
    @JvmStatic
    fun showShareConfirmationDialog(
        context: Context, card: PostCard, shareSingleInstance: Boolean
    ) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        builder.withTitle(R.string.confirm_share)

        builder.withSubtitle(
            MNString.fromStringRes(
                R.string.confirm_share_subtitle_template,
                card.owningSpaceTag.name
            )
        )

        builder.withGutters(
            ActionWithTitle(R.string.cancel, DismissDialogAction(dialog, 3)),
            ActionWithTitle(R.string.share, ShareConfirmationAction(2, card, context, shareSingleInstance))
        )

        builder.show()
    }

    // The same confirmation for a comment; the space name comes from the comment's card, Cancel
    // uses selector 4, and Share uses CommentShareAction selector 2, unlike the 0 and 1 used in
    // showCommentMoreDialog.
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, comment: Comment) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        builder.withTitle(R.string.confirm_share)

        builder.withSubtitle(
            MNString.fromStringRes(
                R.string.confirm_share_subtitle_template,
                comment.card.owningSpaceTag.name
            )
        )

        builder.withGutters(
            ActionWithTitle(R.string.cancel, DismissDialogAction(dialog, 4)),
            ActionWithTitle(R.string.share, CommentShareAction(context, comment, 2))
        )

        builder.show()
    }

    // Lets the user choose what kind of post to create; each entry is gated by
    // User.current().canCreate for the draft's owning space (or its fallback) and carries a number
    // from 1 to 5 to onTypeChoiceListener, with the dialog.
    fun showCreatePostMenuDialog(draftPost: DraftPost<out PostCard?>, onTypeChoiceListener: MNConsumer<Int>) {
        val spaceTag = draftPost.owningSpaceTagWithFallback
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        // separate definitions for different create options
        if (draftPost.postType != "tip" && User.current().canCreate(spaceTag, "tip")) {
            builder.addAction(
                ActionWithTitle(R.string.add_quick_post, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    1
                ))
            )
        }
        // The poll permission gates both this "ask question" entry and the "create poll" entry
        // further down.
        if ((draftPost !is DraftPoll || draftPost.pollType != "") && User.current()
                .canCreate(spaceTag, "poll")
        ) {
            builder.addAction(
                ActionWithTitle(R.string.ask_question, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    2
                ))
            )
        }
        if (User.current().canCreate(spaceTag, "event")) {
            builder.addAction(
                ActionWithTitle(R.string.create_event, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    3
                ))
            )
        }
        if (User.current().canCreate(spaceTag, "article")) {
            builder.addAction(
                ActionWithTitle(R.string.create_article, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    4
                ))
            )
        }
        if (User.current().canCreate(spaceTag, "poll")) {
            builder.addAction(
                ActionWithTitle(R.string.create_poll_arrow, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    5
                ))
            )
        }

        // When the user may create nothing, no dialog is shown and the listener is never called
        // from here.
        if (!builder.hasActions()) {
            return
        }
        builder.show()
    }

    // Lets the user choose a poll kind, carrying 6, 7 or 8 to the listener. A non-poll draft gets
    // all three; a DraftPoll hides the kind it already has, so pollType "continuous" leaves only
    // multiple choice (6) and percentage (8).
    fun showCreatePollMenuDialog(draftPost: DraftPost<out PostCard?>, onTypeChoiceListener: MNConsumer<Int>) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)
        val isPoll = draftPost is DraftPoll
        if (!isPoll || draftPost.pollType != "list") {
            builder.addAction(
                ActionWithTitle(R.string.multiple_choice_poll, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    6
                ))
            )
        }

        if (!isPoll || draftPost.pollType != "continuous") {
            builder.addAction(
                ActionWithTitle(R.string.hot_cold_poll, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    7
                ))
            )
        }

        if (!isPoll || draftPost.pollType != "percentage") {
            builder.addAction(
                ActionWithTitle(R.string.percentage_poll, CountSelectAction(
                    onTypeChoiceListener,
                    dialog,
                    8
                ))
            )
        }

        if (!builder.hasActions()) {
            return
        }
        builder.show()
    }

    // Space overflow menu: a GreenRoom gets only the hide entry, and every other space gets the
    // full menu built by the local functions below.
    fun showSpaceMoreMenu(space: OwnableSpace) {
        val tagId = space.id

        // A one-entry menu whose hide entry carries both the space and its id into
        // OverlayDispatchAction with selector 2.
        fun createHideNetworkMenu() {
            SmallDialogBuilder(SmallDialog())
                .addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.hide),
                        OverlayDispatchAction(space, tagId, 2)
                    )
                )
                .show()
        }

        fun createMoreMenu() {
            // Muted chats get the un-mute template, others the mute template, each filled with the
            // chat feature's name.
            fun resolveMuteTitle(feature: Feature, isMuted: Boolean): MNString {
                val textRes = if(isMuted) R.string.un_mute_chat_template else R.string.mute_chat_template
                return MNString.fromStringRes(textRes, feature.name)
            }

            // Adds, in order: see details, invite, go live, chat mute, personal settings and group
            // management, each under its own condition except see details, which is always
            // present.
            fun buildDialog(): SmallDialogBuilder
            {
                val builder = SmallDialogBuilder(SmallDialog())

                builder
                    .addAction(ActionWithTitle(MNString.fromStringRes(R.string.see_details), SpaceMenuAction(0, space)))

                // Null for non-SolmeBex spaces, which therefore never get the chat mute entry.
                val refSpace = space as? SolmeBex
                // Invite and personal settings both go through SpaceSettingsAction with the space
                // id, as selectors 0 and 1.
                if (space.canInvite())
                    builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.invite), SpaceSettingsAction(tagId, 0)))

                if(space.canCurrentUserGoLive())
                    builder.addAction(ActionWithTitle(R.string.go_live, SpaceMenuAction(1, space)))

                // The mute entry appears only for a SolmeBex space whose chat feature exists and
                // is enabled.
                refSpace?.chatFeature?.takeIf { it.isEnabled }?.let {
                    val conversation = Conversations.findConversationById(tagId)
                    // The loaded conversation's own mute state wins; when no conversation with the
                    // space id is found, the user's stored mute flag for that space's chat
                    // decides.
                    val isMuted =
                        conversation?.isMuted()
                            ?: User.current().hasMutedSpaceChatConversation(tagId)
                    val title = resolveMuteTitle(it, isMuted)
                    val action =
                        InviteClickAction(isMuted, tagId)
                    // The conversation is passed even when null, together with the already
                    // resolved mute state and the InviteClickAction built from it.
                    builder.addAction(ActionWithTitle(title, ChatMuteAction(conversation,action,tagId,isMuted), true))
                }

                if(space.isMember) builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.personal_settings), SpaceSettingsAction(
                    tagId,
                    1
                )))

                // Hosts and moderators get the management entry, titled by the space itself.
                if(space.isHostOrModerator) builder.addAction(ActionWithTitle(space.groupManagementTitle,
                    SpaceMenuAction(2, space)))

                return builder
            }
            
            buildDialog().show()
        }

        // a green room only gets the hide action
        if(space is GreenRoom) {
            createHideNetworkMenu()
            // Returning here keeps the full menu from also being built for a green room.
            return
        }

        // every other space shows the full more menu
        createMoreMenu()
    }

    // Offers "remind later" (selector 0) or "stop showing this" (1) for a prompt; both entries
    // share one MultiResultConsumer, the handler, the prompt id and onDismissed.
    @JvmStatic
    fun showPromptDismissDialog(
        handler: SubscriptionHandler,
        promptId: String,
        onDismissed: MNAction
    ) {
        val builder = SmallDialogBuilder()
        val multiResultConsumer = MultiResultConsumer(18)

        builder.addAction(ActionWithTitle(R.string.remind_later, DismissPromptAction(handler, promptId, onDismissed, multiResultConsumer, 0)))
        builder.addAction(ActionWithTitle(R.string.stop_showing_this, DismissPromptAction(handler, promptId, onDismissed, multiResultConsumer, 1)))

        builder.show()
    }

    // Menu for a post still being processed: four fixed entries, move-to-draft, edit, delete and
    // learn-more, reporting selectors 14 to 17 to onDismiss through DialogResultAction.
    @JvmStatic
    fun showProcessingPostMoreMenu(card: PostCard, onDismiss: MNConsumer<MoreMenuResult>) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        builder.addAction(ActionWithTitle(R.string.cancel_posting_move_to_draft, DialogResultAction(14, onDismiss)))
        builder.addAction(
            ActionWithTitle(MNString.fromStringRes(R.string.edit_template, card.postTypeFriendly), DialogResultAction(15, onDismiss))
        )
        builder.addAction(
            ActionWithTitle(MNString.fromStringRes(R.string.delete_post_template, card.postTypeFriendly), DialogResultAction(16, onDismiss))
        )

        builder.addAction(ActionWithTitle(R.string.learn_more_uploading_video, DialogResultAction(17, onDismiss)))

        builder.show()
    }

    // Thread menu: the mute entry is added with no feature-flag or emptiness check, unlike the
    // pair and group menus, though the helper still skips negative ids.
    @JvmStatic
    fun showThreadConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    ) {
        val builder = SmallDialogBuilder()

        addMuteConversationOption(
            conversationId,
            isMuted,
            builder,
            onSelectionTapped
        )

        builder.addAction(ActionWithTitle(R.string.notification_settings, NavigationAction(23)))

        builder.withCancelIfGutterEmpty(true)

        builder.show()
    }

    // The all-member chat menu gates mute on the CONVERSATION_MUTING flag only, without looking up
    // the conversation.
    @JvmStatic
    fun showAllMemberChatConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    ) {
        val membersEnableMuting = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        val builder = SmallDialogBuilder()

        if (membersEnableMuting)
            addMuteConversationOption(conversationId, isMuted, builder, onSelectionTapped)

        builder.addAction(ActionWithTitle(R.string.notification_settings, NavigationAction(21)))

        builder.withCancelIfGutterEmpty(true)

        builder.show()
    }

    // RSVP list menu: "view event" always, "send message" when the user can message attendees
    // (carrying the preselected RSVP answer), and the filtered calendar for recurring events,
    // which reports through onShowFilteredCalendar.
    @JvmStatic
    fun showRsvpMembersListMoreMenu(
        card: EventCard,
        preSelectedOption: RsvpResponse,
        onShowFilteredCalendar: MNConsumer<String>
    ) {
        val builder = SmallDialogBuilder()
            .addAction(ActionWithTitle(R.string.view_event, ViewEventAction(card, 0)))

        if(card.canCurrentUserMessage)
            builder.addAction(ActionWithTitle(R.string.send_message, FragmentAction(card, preSelectedOption, 6)))

        if (card.isRecurring())
            builder.addAction(ActionWithTitle(R.string.view_filtered_calendar, FilteredCalendarAction(card, onShowFilteredCalendar)))

        builder.withCancelIfGutterEmpty(true).show()
    }

    // Warns about a network subscription that is being cancelled; title and subtitle both use the
    // plan's subscribe-or-purchase wording and the bundle name, and the subtitle adds the end date
    // formatted as month, day and year.
    fun showExpiringNetworkSubscriptionDialog(bundle: BundleThinData, plan: PlanData, onResult: MNConsumer<Boolean>) {
        val builder = SmallDialogBuilder()

        builder.withTitle(MNString.fromStringRes(
            R.string.alert_expiring_network_template,
            PaymentUtils.getSubscribeToOrPurchase(plan),
            bundle.name)
        )
        builder.withSubtitle(MNString.fromStringRes(
            R.string.alert_expiring_network_description_template,
            TimeKeeper.formatMonthDayYear(User.current().cancelingNetworkSubscriptionEndDate),
            PaymentUtils.getSubscribeToOrPurchase(plan),
            bundle.name)
        )
        // Cancel reports selector 12 and the buy button selector 13 to the same Boolean consumer;
        // the buy label comes from the plan.
        builder.withGutters(
            ActionWithTitle(R.string.cancel, DialogResultAction(12, onResult)),
            ActionWithTitle(PaymentUtils.getBuyButtonShortDefinitive(plan), DialogResultAction(13, onResult))
        )

        builder.show()
    }

    // A single OK gutter with no action; the opposite plan's interval text is lower-cased before
    // going into the subtitle.
    fun showNoPlanToggleDuringTrialDialog(oppositePlan: PlanData) {
        val builder = SmallDialogBuilder()

            builder.withTitle(R.string.alert_no_toggle_trial)
            builder.withSubtitle(MNString.fromStringRes(R.string.alert_no_toggle_trial_description_template, oppositePlan.intervalText.withLowerCase()))
            builder.withGutter(ActionWithTitle(R.string.okay))
            builder.show()
    }

    // Warns before chatting with a blocked member. onCancel is handed to both the dismiss listener
    // and the Cancel gutter, and Continue hands the member and onUnblock to FragmentAction 5; both
    // callbacks may be null.
    fun showChatBlockedMemberWarning(member: PersonThinData, onUnblock: MNAction? = null, onCancel: MNAction? = null) {
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissCallbackListener(
            5,
            onCancel
        ))

        SmallDialogBuilder(dialog)
            .withTitle(R.string.chat_with_blocked_member_text)
            .withSubtitle(
                MNString.fromStringRes(
                    R.string.chat_with_blocked_member_title_template,
                    member.fullName
                )
            )
            .withGutters(
                ActionWithTitle(R.string.cancel, IndexedAction(20, onCancel)),
                ActionWithTitle(R.string.continue_text, FragmentAction(member, onUnblock, 5))
            )
            .show()
    }

    // Shows a menu described by web data. Both flags are new per call and start false: the Cancel
    // gutter sets wasCancelled, any item sets wasItemSelected, and the dismiss listener reads both
    // when deciding about onCancel.
    @JvmStatic
    fun showMultiItemMenuDialog(menuData: JSMultiItemMenuData, onSelection: MNConsumer<String>, onCancel: MNAction) {
        val wasCancelled = Ref.BooleanRef()
        val wasItemSelected = Ref.BooleanRef()

        val dialog = SmallDialog()
        dialog.addOnDismissListener(MultiItemDismissAction(wasCancelled, wasItemSelected, onCancel))
        val builder = SmallDialogBuilder(dialog)

        // Blank titles or descriptions are left out rather than shown empty.
        if (!menuData.title.isBlank()) builder.withTitle(menuData.title)
        if (!menuData.description.isBlank()) builder.withSubtitle(menuData.description)

        // Without allowCancel there is no Cancel gutter, and false is passed for the
        // cancel-if-empty setting.
        if (menuData.allowCancel) {
            builder.withGutter(ActionWithTitle(R.string.cancel, BooleanRefAction(wasCancelled, 0)))
        } else {
            builder.withCancelIfGutterEmpty(false)
        }

        // Items keep the order of menuData.items; each reports through SwitchedAction selector 15
        // to onSelection.
        for (item in menuData.items) {
            builder.addAction(ActionWithTitle(item.text, SwitchedAction(item, wasItemSelected, 15, onSelection)))
        }

        Timber.d("Showing Multi-Item Menu Dialog...")

        builder.show()
    }

    // Yes/no confirmation from web data. HTML is stripped from the title but not from the message,
    // and null or blank parts are skipped.
    @JvmStatic
    fun showConfirmationDialog(menuData: JSConfirmDialogData, onSelection: MNConsumer<Boolean>) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        if (menuData.title.isNotBlankOrNull())
        {
            builder.withTitle(HtmlUtil.stripHtml(menuData.title))
        }

        if (menuData.message.isNotBlankOrNull())
        {
            builder.withSubtitle(menuData.message)
        }

        // Blank button titles fall back to OK and Cancel.
        val confirmButton = if (menuData.confirmTitle.isNotBlank())
            MNString.fromString(menuData.confirmTitle)
        else
            MNString.fromStringRes(R.string.okay)

        val rejectButton = if (menuData.rejectTitle.isNotBlank())
            MNString.fromString(menuData.rejectTitle)
        else
            MNString.fromStringRes(R.string.cancel)

        // The reject button is the left gutter (selector 18) and confirm the right (19); both
        // report to the same Boolean consumer.
        builder.withGutters(
            ActionWithTitle(rejectButton, DialogResultAction(
                18,
                onSelection)),
            ActionWithTitle(confirmButton, DialogResultAction(
                19,
                onSelection))
        )

        Timber.d("Showing Confirmation Dialog...")

        builder.show()
    }

    // Chooses a dialog by the error's status: 402 goes to the host limit dialog, 422 to the member
    // limit dialog, and any other status to the generic error unless suppressed. For example,
    // status 500 with suppressDefaultError true shows nothing and runs onDismiss directly, so the
    // caller still hears the end.
    @JvmStatic
    fun showBoostContextualError(
        error: CommandError,
        suppressDefaultError: Boolean = false,
        onDismiss: MNAction? = null,
        onPreUpgradeNavigation: MNResult<Boolean>? = null
    ) {
        when (error.getStatus()) {
            402 -> showBoostReachedLimitToHost(error, onDismiss, onPreUpgradeNavigation)
            422 -> {
                val dialog = SmallDialog()
                // The listener with selector 6 passes onDismiss on, so the 422 dialog also reports
                // its closing.
                dialog.addOnDismissListener(DismissCallbackListener(
                    6,
                    onDismiss
                ))
                val builder = SmallDialogBuilder(dialog)

                builder.withTitle(R.string.error_boost_limit_member)

                builder.withSubtitle(error.message)
                builder.withGutter(ActionWithTitle(R.string.okay))
                builder.show()
            }
            else -> if(!suppressDefaultError) showError(error, onDismiss) else onDismiss?.run()
        }
    }

    // Live-join limit dialog: the error message becomes the title, with a fixed subtitle and an OK
    // gutter; dismissal reaches onDismiss through selector 1.
    @JvmStatic
    fun showBoostReachedLimitForMemberJoin(error: CommandError, onDismiss: MNAction? = null) {
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissCallbackListener(
            1,
            onDismiss
        ))
        val builder = SmallDialogBuilder(dialog).apply {
            withTitle(error.message)
            withSubtitle(R.string.error_boost_limit_live_member_join_message)
            withGutter(ActionWithTitle(R.string.okay))
        }

        builder.show()
    }

    // Asks whether an action applies to one event or the whole series, with the title taken from
    // RepeatEventAction for the action code.
    @JvmStatic
    fun showSingleVsAllInstanceDialog(
        action: Int,
        isTerminalAction: Boolean,
        onSingleEventClickHandler: MNAction,
        onAllEventsClickHandler: MNAction
    ) {
        val builder = SmallDialogBuilder()
            .withTitle(RepeatEventAction.getDisplayString(action))

        // Action 2 lists "only this event" and then an always-arrowed "sync to calendar" wired to
        // the all-events handler; other actions list all events first. Non-terminal actions get
        // arrows, so action 2 with isTerminalAction true arrows only the sync entry.
        if(action == 2) {
            builder
                .addAction(ActionWithTitle(MNString.fromStringRes(R.string.only_this_event).withConditionalDownArrow(isTerminalAction.not()), onSingleEventClickHandler))
                .addAction(ActionWithTitle(MNString.fromStringRes(R.string.sync_to_calendar).withConditionalDownArrow(true), onAllEventsClickHandler))
        }
        else {
            builder
                .addAction(ActionWithTitle(MNString.fromStringRes(R.string.all_events_in_series).withConditionalDownArrow(isTerminalAction.not()), onAllEventsClickHandler))
                .addAction(ActionWithTitle(MNString.fromStringRes(R.string.only_this_event).withConditionalDownArrow(isTerminalAction.not()), onSingleEventClickHandler))
        }
        builder.show()
    }

    // Error dialog that cannot be dismissed or closed by tapping outside, so the user must pick a
    // gutter. @JvmOverloads gives Java callers overloads without the two trailing handlers, which
    // default to ScreenAction 21.
    @JvmStatic
    @JvmOverloads
    fun showUndismissableError(
        title: MNString,
        error: CommandError,
        leftGutterTitle: MNString,
        rightGutterTitle: MNString,
        onLeftGutter: MNAction = ScreenAction(21),
        onRightGutter: MNAction = ScreenAction(21)
    ) {
        val dialog = SmallDialog()
        dialog.enableDismiss(false)

        val builder = SmallDialogBuilder(dialog)

        builder.withTitle(title)
        builder.withAutoDismissOnOutsideClick(false)
        // Falls back to the generic try-again text when the error has no message.
        builder.withSubtitle(
            error.message?.let { MNString.fromString(it) }
                ?: MNString.fromStringRes(R.string.error_try_again_later)
        )
        // Both gutters get the dialog itself plus their handler, as selectors 1 and 2.
        builder.withGutters(
            ActionWithTitle(leftGutterTitle, DialogConfirmAction(dialog, onLeftGutter, 1)),
            ActionWithTitle(rightGutterTitle, DialogConfirmAction(dialog, onRightGutter, 2)))

        builder.show()
    }
    
    //endregion
    
    //region Posts
    @JvmStatic
    fun showCommentDeleteConfirm(onConfirm: MNAction) {
        // Delete-comment confirmation: Cancel closes the dialog through DismissDialogAction 2, and
        // Delete runs onConfirm through IndexedAction 21.
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        builder.withTitle(R.string.confirm_delete_comment)
        builder.withGutters(
                ActionWithTitle(R.string.cancel, DismissDialogAction(dialog, 2)),
                ActionWithTitle(R.string.delete, IndexedAction(21, onConfirm))
        )

        Timber.d("Showing Comment Delete Confirmation...")

        builder.show()
    }

    // "No" keeps the draft through selector 22 and "Yes" discards it through 24.
    @JvmStatic
    fun showDraftDirtyDiscardDialog(onDiscard: MNAction, onKeep: MNAction) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        builder.withTitle(R.string.confirm_abandon_changes)
        builder.withGutters(
                ActionWithTitle(R.string.no, IndexedAction(22, onKeep)),
                ActionWithTitle(R.string.yes, IndexedAction(24, onDiscard))
        )

        builder.show()
    }

    // Comment menu. adminEdit is true for hosts and moderators of the owning space and for the
    // comment's author; for example, a moderator on someone else's comment gets share, edit,
    // reply, delete and more.
    fun showCommentMoreDialog(context: Context,
                              card: PostCard,
                              comment: Comment,
                              onEdit: MNAction,
                              onReply: MNAction,
                              onDelete: MNAction) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)
        val adminEdit = card.owningSpaceTag.isHostOrModerator || comment.isUserComment

        // Share is always offered, with selector 0 on a public network in a public space and 1
        // otherwise.
        if (Network.current().isPublic &&
            card.owningSpaceTag.isPrivacy("public")) {
            builder.addAction(ActionWithTitle(R.string.share, CommentShareAction(context, comment, 0)))
        }
        else {
            builder.addAction(ActionWithTitle(R.string.share, CommentShareAction(context, comment, 1)))
        }

        if (adminEdit) {
            builder.addAction(ActionWithTitle(R.string.edit, IndexedAction(17, onEdit)))
        }

        builder.addAction(ActionWithTitle(R.string.reply, IndexedAction(18, onReply)))

        if (adminEdit) {
            builder.addAction(ActionWithTitle(R.string.delete, IndexedAction(19, onDelete)))
        }

        // Only comments by others get the "more" entry.
        if (comment.isUserComment.not()) {
            builder.addAction(ActionWithTitle(R.string.more_down_arrow, UiAction(comment, 14)))
        }

        Timber.d("Showing Comment More Dialog...")

        builder.show()
    }

    // Photo source chooser. The dismissed flag is shared by the dismiss listener and the
    // permission-result consumer, so the two can tell whether the dialog has already closed; both
    // report to onDismiss with selector 0.
    @JvmStatic
    fun showImageChooserDialog(onDismiss: MNConsumer<MNOptional<LocalFileInfo>>) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)

        val dismissed = Ref.BooleanRef()

        dialog.addOnDismissListener(DismissCallback(dismissed, onDismiss, 0))

        val onPermissionResult = SmallDialogConsumer(dismissed, dialog, onDismiss, 0)

        // The false third argument is passed for both entries, as in the media chooser.
        builder
            .addAction(ActionWithTitle(R.string.take_photo, ImageChooserAction(dialog, onPermissionResult, 0), false))
            .addAction(ActionWithTitle(R.string.photo_library, ImageChooserAction(dialog, onPermissionResult, 1), false))
            .show()
    }

    // Camera photo, video recording or browse; browse hands the mime types, which default to the
    // wildcard, through SwitchedAction 16, and both the listener and the consumer use selector 1.
    @JvmStatic
    fun showMediaChooserDialog(mimeTypes: Array<String> = arrayOf("*/*"), onDismiss: MNConsumer<MNOptional<LocalFileInfo>>) {
        val dialog = SmallDialog()
        val builder = SmallDialogBuilder(dialog)
        val dismissed = Ref.BooleanRef()

        dialog.addOnDismissListener(DismissCallback(dismissed, onDismiss, 1))

        val onPermissionResult = SmallDialogConsumer(dismissed, dialog, onDismiss, 1)

        builder
            .addAction(ActionWithTitle(R.string.take_photo, MediaChooserAction(dialog, onPermissionResult, 0), false))
            .addAction(ActionWithTitle(R.string.record_video, MediaChooserAction(dialog, onPermissionResult, 1), false))
            .addAction(ActionWithTitle(R.string.browse, SwitchedAction(dialog, mimeTypes, 16, onPermissionResult), false))
            .show()
    }

    // Confirms unlinking a wallet; only the active wallet gets a warning subtitle. The gutters run
    // onCancel and onSuccess directly, and the dismiss listener also receives onCancel.
    fun showUnlinkWalletDialog(
        isActiveWallet: Boolean,
        onSuccess: MNAction,
        onCancel: MNAction
    ) {
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissCallbackListener(
            8,
            onCancel
        ))
        val subTitle =
            if (isActiveWallet) MNString.fromStringRes(R.string.unlink_active_wallet_subtitle)
                else MNString.EMPTY

        SmallDialogBuilder(dialog)
            .withTitle(R.string.unlink_wallet_title)
            .withSubtitle(subTitle)
            .withGutters(
                ActionWithTitle(R.string.cancel, onCancel),
                ActionWithTitle(R.string.disconnect, onSuccess)
            )
            .show()
    }
    //endregion
    
    //region Alert
    @JvmStatic
    @JvmOverloads
    fun showError(@StringRes stringResId: Int, onDismiss: MNAction? = null) {
        // Converts the resource id and uses the MNString overload.
        showError(MNString.fromStringRes(stringResId), onDismiss)
    }

    // The message defaults to empty, and the MNString overload replaces a blank message with the
    // try-again text.
    @JvmStatic
    @JvmOverloads
    fun showError(message: String = "", onDismissed: MNAction? = null) {
        showError(MNString.fromString(message), onDismissed)
    }

    // The shared error dialog every showError overload leads to: a fixed "something went wrong"
    // title, an OK gutter, and onDismissed reached through the listener with selector 7.
    @JvmStatic
    @JvmOverloads
    fun showError(message: MNString, onDismissed: MNAction? = null) {
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissCallbackListener(
            7,
            onDismissed
        ))
        val builder = SmallDialogBuilder(dialog).apply {
            withGutter(ActionWithTitle(R.string.okay))
            withTitle(R.string.something_went_wrong)
            withSubtitle(if (message.isNotBlank) message else MNString.fromStringRes(R.string.error_try_again_later))
        }
        builder.show()
    }

    // An error without a message shows no dialog; onDismiss goes straight to
    // MNCallback.safeInvoke.
    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError, onDismiss: MNAction? = null) {
        val errorMessage = error.message
        if (errorMessage.isNullOrBlank()) MNCallback.safeInvoke(onDismiss)
        else showError(errorMessage, onDismiss)
    }

    // Converts both resource ids, which default to R.string.blank, and uses the MNString overload.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int = R.string.blank,
        @StringRes subtitleResId: Int = R.string.blank,
        onDismissed: MNAction? = null
    ) {
        showInfo(
            title = MNString.fromStringRes(titleResId),
            subtitle = MNString.fromStringRes(subtitleResId),
            onDismissed = onDismissed
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString,
        subtitle: MNString = MNString.EMPTY,
        gutterText: MNString = MNString.fromStringRes(R.string.okay),
        onDismissed: MNAction? = null
    ) {
        // Nothing is shown when both title and subtitle are blank, and then onDismissed is not
        // called either.
        if (title.isBlank && subtitle.isBlank) return
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissCallbackListener(
            2,
            onDismissed
        ))
        val builder = SmallDialogBuilder(dialog).apply {
            withTitle(title)
            withSubtitle(subtitle)
            // The gutter has a label only, no action; closing reaches onDismissed through the
            // listener with selector 2.
            withGutter(ActionWithTitle(gutterText))
        }
        builder.show()
    }

    // Resource-id form of the two-gutter info dialog; leftGutter is required and comes after the
    // defaulted subtitle, so callers must name it.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int,
        @StringRes subtitleResId: Int = R.string.blank,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    ) {
        showInfo(
            title = MNString.fromStringRes(titleResId),
            subtitle = MNString.fromStringRes(subtitleResId),
            leftGutter = leftGutter,
            rightGutter = rightGutter,
            onDismissed = onDismissed
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString = MNString.EMPTY,
        subtitle: MNString = MNString.EMPTY,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    ) {
        // Same blank check as the single-gutter form; this listener uses selector 4.
        if (title.isBlank && subtitle.isBlank) return
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissCallbackListener(
            4,
            onDismissed
        ))
        val builder = SmallDialogBuilder(dialog).apply {
            withTitle(title)
            withSubtitle(subtitle)
            // With no right gutter the left one is shown alone.
            rightGutter?.let { withGutters(leftGutter, it) } ?: withGutter(leftGutter)
        }
        builder.show()
    }

    @JvmStatic
    fun showJoinOwningSpaceDialog(tag: Tag, onSuccess: MNAction) {
        // Uses the tag's name, its space type and its id.
        showJoinSpaceDialog(MNString.fromString(tag.name), tag.toSpaceType(), tag.id, onSuccess)
    }

    @JvmStatic
    fun showJoinOwningSpaceDialog(space: OwnableSpace, onSuccess: MNAction) {
        // Takes name, type and id from the space directly.
        showJoinSpaceDialog(MNString.fromString(space.name), space.type, space.id, onSuccess)
    }

    // The Cancel gutter has no action; Join hands the type, id and onSuccess to DeferredAction
    // with selector 0.
    fun showJoinSpaceDialog(spaceName: MNString, spaceType: String, spaceId: Long, onSuccess: MNAction) {
        SmallDialogBuilder().apply {
            withTitle(R.string.join_now_to_contribute)
            withSubtitle(MNString.fromStringRes(R.string.to_contribute_need_be_member_template, spaceName))
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.join, DeferredAction(spaceType, spaceId, onSuccess, 0))
            )
        }.show()
    }
    //endregion
    
    //region Member
    fun addFollowMemberOption(person: Person, builder: SmallDialogBuilder, consumer: MNConsumer<String>) {
        // Adds unfollow (selector 0) for members the current user follows, otherwise follow (1),
        // on a builder the caller still has to show.
        if (User.current().hasFollowedMember(person.id)) {
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.unfollow_name_template, person.firstName), MemberRelationAction(person, consumer, 0)))
        } else {
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.follow_name_template, person.firstName), MemberRelationAction(person, consumer, 1)))
        }
    }

    fun addMuteConversationOption(
        conversationId: Long,
        isMuteEnabledForMember: Boolean,
        builder: SmallDialogBuilder,
        consumer: MNConsumer<String>
    ) {
        // Negative ids get no mute entry at all.
        if (conversationId >= 0) {
            val text =
                if (isMuteEnabledForMember) R.string.unmute_conversation
                else R.string.mute_conversation

            // Mute and unmute share DialogResultAction 6; only the label shows which way it goes.
            builder.addAction(ActionWithTitle(text, DialogResultAction(6, consumer)))
        }
    }

    fun addBlockMemberOption(person: Person, builder: SmallDialogBuilder, consumer: MNConsumer<String>) {
        // Unblock (2) for blacklisted members, block (3) otherwise.
        if (User.current().hasBlacklistedMember(person.id)) {
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.unblock_name_template, person.firstName), MemberRelationAction(person, consumer, 2)))
        } else {
            builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.block_name_template, person.firstName), MemberRelationAction(person, consumer, 3)))
        }
    }

    fun addReportMemberOption(builder: SmallDialogBuilder, person: Person, reportedId: Long?, contentType: String?) {
        // reportedId and contentType pass through unchanged and may be null; the entry uses
        // ReportUserAction selector 0.
        builder.addAction(ActionWithTitle(MNString.fromStringRes(R.string.report_name_template, person.firstName), ReportUserAction(person, reportedId, contentType, 0)))
    }

    // The last step of reporting: Back hands the report details to ReportUserAction 5, and Report
    // passes the person, reason, id and type to AssetRunnable 1.
    fun showReportMemberConfirmation(person: Person, reason: String?, reportedId: Long?, contentType: String) {
        SmallDialogBuilder().apply {
            withTitle(MNString.fromStringRes(R.string.report_member_title_confirmation_template, person.firstName))
            withGutters(
                ActionWithTitle(R.string.back, ReportUserAction(person, reportedId, contentType, 5)),
                ActionWithTitle(R.string.report, AssetRunnable(1, person, reason, reportedId, contentType))
            )
        }.show()
    }

    // The four reasons map to ReportUserAction selectors 1 to 4 in the order shown.
    @JvmStatic
    fun showReportReasonDialog(person: Person, reportedId: Long?, contentType: String?) {
        SmallDialogBuilder().apply {
            withTitle(MNString.fromStringRes(R.string.why_report_member_subtitle_template, person.firstName))
            addAction(ActionWithTitle(R.string.they_are_offensive, ReportUserAction(person, reportedId, contentType, 1)))
            addAction(ActionWithTitle(R.string.they_are_spamming, ReportUserAction(person, reportedId, contentType, 2)))
            addAction(ActionWithTitle(R.string.they_are_pretending, ReportUserAction(person, reportedId, contentType, 3)))
            addAction(ActionWithTitle(R.string.other, ReportUserAction(person, reportedId, contentType, 4)))
        }.show()
    }

    // Blacklists the post behind a loading dialog
    @JvmStatic
    fun blacklistPost(card: PostCard, types: BlacklistTypes, onComplete: MNAction, onDismiss: MNConsumer<MoreMenuResult>) {
        // The loading dialog is shown before the request starts; the completion action gets both
        // onComplete and the menu's onDismiss, and true is passed as the toggle's fourth argument.
        LoadingDialog.showDark()
        User.current().togglePostBlacklist(
            FragmentNavigator.subscriptionHandler,
            card.postId,
            types,
            true,
            LoadingCompleteAction(onComplete, onDismiss),
            MultiResultConsumer(25)
        )
    }

    // Limit dialog for hosts: Close has no action, and the second gutter reads "upgrade" when the
    // network's billing plan can be upgraded, otherwise "host help", running UiAction 13 with
    // onPreUpgradeNavigation either way.
    fun showBoostReachedLimitToHost(
        error: CommandError,
        onDismiss: MNAction? = null,
        onPreUpgradeNavigation: MNResult<Boolean>? = null
    ) {
        val dialog = SmallDialog()
        dialog.addOnDismissListener(DismissCallbackListener(
            3,
            onDismiss
        ))
        val builder = SmallDialogBuilder(dialog).apply {
            withTitle(R.string.error_boost_limit_host)
            withSubtitle(error.message)
            withGutters(
                ActionWithTitle(R.string.close),
                ActionWithTitle(
                    if (Network.current().canUpgradeBillingPlan)
                        R.string.upgrade
                    else R.string.host_help,
                    UiAction(onPreUpgradeNavigation, 13)
                )
            )
        }
        builder.show()
    }
    //endregion
    
    //region Livestream

    fun showLeaveLivestreamConfirm(onConfirmed: MNAction) {
        // Cancel has no action; Continue runs onConfirmed through IndexedAction 23.
        val builder = SmallDialogBuilder()

        builder.withTitle(R.string.confirm_leave_live_title)
        builder.withSubtitle(R.string.confirm_leave_live_message)
        builder.withGutters(
            ActionWithTitle(R.string.cancel),
            ActionWithTitle(R.string.continue_text,IndexedAction(23,onConfirmed))
        )

        builder.show()
    }

    // Cancel runs onCancel (11), and "start new livestream" runs onNext (12).
    fun showFailedReconnectLivestream(onNext: MNAction, onCancel: MNAction) {
        val builder = SmallDialogBuilder()

        builder.withTitle(R.string.failed_reconnect_live_title)
        builder.withSubtitle(R.string.failed_reconnect_live_message)
        builder.withGutters(
            ActionWithTitle(R.string.cancel, IndexedAction(11, onCancel)),
            ActionWithTitle(R.string.start_new_livestream,IndexedAction(12, onNext))
        )

        builder.show()
    }

    // Cancel runs onCancel (13), and Retry runs onSuccess (14).
    fun showUnableStartLivestream(onSuccess: MNAction, onCancel: MNAction) {
        val builder = SmallDialogBuilder()

        builder.withTitle(R.string.failed_start_live_title)
        builder.withGutters(
            ActionWithTitle(R.string.cancel, IndexedAction(13, onCancel)),
            ActionWithTitle(R.string.retry, IndexedAction(14, onSuccess))
        )

        builder.show()
    }
    //endregion

    fun showImportContactsAcknowledgeDialog(onSuccess: MNAction) {
        // OK runs onSuccess directly, with no wrapping action; Cancel does nothing beyond closing.
        SmallDialogBuilder()
            .withTitle(R.string.import_contacts)
            .withSubtitle(R.string.import_contacts_acknowledge_template)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.okay, onSuccess)
            )
            .show()
    }

    // A single upper-cased gutter with no action.
    fun showAppAlreadyDownloadedDialog() {
        SmallDialogBuilder(SmallDialog())
            .withTitle(R.string.app_downloaded_suggestion)
            .withGutter(ActionWithTitle(
                MNString.fromStringRes(R.string.return_checklist).withUpperCase()
            ))
            .show()
    }
    
    // A new draft offers "save for later" (0) and "delete post" (1); while editing only one entry
    // remains, labelled "revert changes", still selector 1.
    fun showSaveOrRevertPostDraftDialog(draftPost: DraftQuickPost, onNext: MNConsumer<Boolean>) {
        val builder = SmallDialogBuilder()

        builder.withTitle(R.string.in_the_middle_of_something)

        if (draftPost.isEditing.not()) {
            builder.addAction(ActionWithTitle(R.string.save_post_for_later, DraftPostAction(draftPost, onNext, 0)))
        }

        val revertActionText = if (draftPost.isEditing) R.string.revert_changes else R.string.delete_post
        builder.addAction(ActionWithTitle(revertActionText, DraftPostAction(draftPost, onNext, 1)))

        builder.show()
    }
    
    // The title describes the existing media type, and the subtitle combines the new type with the
    // existing type's text; Cancel is 25 and Remove 26.
    fun displayContentReplacementAlertDialog(
        existingMediaType: Int,
        newMediaType: Int,
        onCancel: MNAction,
        onRemoveAndContinue: MNAction
    ) {
        val builder =  SmallDialogBuilder()

        builder.withTitle(MediaType.getAlertTitleFromMediaType(existingMediaType))
        builder.withSubtitle(MediaType.getAlertSubTitleFromMediaType(newMediaType, MediaType.getExistingMediaTypeText(existingMediaType)))
        builder.withGutters(
            ActionWithTitle(R.string.cancel, IndexedAction(25, onCancel)),
            ActionWithTitle(R.string.remove, IndexedAction(26, onRemoveAndContinue))
        )
        builder.show()
    }

    //region Web3
    fun showAddWalletDialog(onDismiss: MNConsumer<WalletProvider>) {
        // Subtitle only, no title; MetaMask reports selector 5 and WalletConnect 7 to the
        // WalletProvider consumer.
        SmallDialogBuilder().apply {
            withSubtitle(R.string.coinbase_available_on_web)
            addAction(ActionWithTitle(R.string.add_metamask_wallet, DialogResultAction(
                5,
                onDismiss)))
            addAction(ActionWithTitle(R.string.add_wallet_connect_wallet, DialogResultAction(
                7,
                onDismiss)))
        }.show()
    }
    //endregion

    //region Push Notification
    fun showPushNotificationsDisabledDialog()
    {
        // "Go to settings" uses NavigationAction 25; Cancel only closes.
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.push_notifications_disabled)
        builder.withGutters(
            ActionWithTitle(R.string.cancel),
            ActionWithTitle(R.string.go_to_settings, NavigationAction(25))
        )
        builder.show()
    }
    //endregion

    //region Added: members callers use
    /** The follow and block entries for [person]; each reports through [consumer]. */
    @JvmStatic
    fun addPersonOptions(person: Person, builder: SmallDialogBuilder, consumer: MNConsumer<String>) {
        // Follow first, then block, on the caller's builder.
        addFollowMemberOption(person, builder, consumer)
        addBlockMemberOption(person, builder, consumer)
    }

    /** The "report member" entry for [person], about the content [reportedId] of [contentType]. */
    @JvmStatic
    fun addReportOption(builder: SmallDialogBuilder, person: Person, reportedId: Long?, contentType: String?) {
        addReportMemberOption(builder, person, reportedId, contentType)
    }

    /** Asks to confirm reporting [person] for [reason]; Report sends it. */
    @JvmStatic
    fun reportPerson(person: Person, reason: String?, reportedId: Long?, contentType: String?) {
        // The confirmation needs a non-null content type, so null becomes the empty string.
        showReportMemberConfirmation(person, reason, reportedId, contentType ?: "")
    }

    /** Asks whether to leave the screen in front without saving; Discard closes it. */
    @JvmStatic
    fun confirmDiscardChanges() {
        // Unlike showDraftDirtyDiscardDialog, this takes no callbacks: Discard pops the current
        // fragment, and Cancel only closes.
        SmallDialogBuilder()
            .withTitle(R.string.confirm_abandon_changes)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.discard, MNAction { FragmentNavigator.popFragment() })
            )
            .show()
    }

    /**
     * Asks to confirm signing out; Sign out ends the session of the current network, the tapped
     * [button] busy meanwhile (SignOutConsumer 0).
     */
    @JvmStatic
    fun showSignOutDialog(handler: SubscriptionHandler, button: com.syrino.android.app.component.button.ButtonModel) {
        SmallDialogBuilder()
            .withTitle(R.string.confirm_sign_out)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.sign_out, MNAction {
                    // The SignOutConsumer is created when Sign out is tapped, not when the dialog
                    // is shown, and receives the same button it was built with.
                    app.consumers.SignOutConsumer(handler, button, 0).accept(button)
                }, true)
            )
            .show()
    }

    /** The live stream's view menu: its participants and its settings. */
    @JvmStatic
    fun showViewOptions(liveBroadcast: com.syrino.android.features.live.models.LiveBroadcast) {
        // Each entry opens its screen only when tapped: participants through showParticipants,
        // settings through a new settings fragment.
        SmallDialogBuilder()
            .withTitle(R.string.view_options)
            .addAction(ActionWithTitle(R.string.participants, MNAction { showParticipants(liveBroadcast) }))
            .addAction(ActionWithTitle(R.string.event_settings, MNAction {
                com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment.create(liveBroadcast).show()
            }))
            .show()
    }

    /** The people in the live stream. */
    @JvmStatic
    fun showParticipants(liveBroadcast: com.syrino.android.features.live.models.LiveBroadcast) {
        // Shows a fragment, not a SmallDialog, created anew for the given broadcast.
        com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment.create(liveBroadcast).show()
    }
    //endregion
}
