/*
 * Maps deep link paths to the screens and flows they open. Each public function carries one or
 * more MNDeepLink path patterns and receives a DeepLinkContext that holds the ids, tab types and
 * parameters taken from the matched link. The init block builds arrays of every placeholder token,
 * such as {space_id} and (space_id), from the field-name constants and the two format strings, so
 * that required, optional, id and string fields can be handled as groups. A handler shows a screen
 * directly, sends a navigation command, or first fetches the object it needs and then reports
 * through signalSuccess or signalError, often from an asynchronous callback. Many handlers call
 * spaceIdSameAsNetworkId or spaceOrNetworkId, which lets one method serve links both with and
 * without a separate space.
 */
package com.syrino.android.app.navigation.deeplink

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * Routes deep link paths to the matching screens. Each handler is found through its [MNDeepLink] path
 * and reports its outcome through [DeepLinkContext.signalSuccess] or [DeepLinkContext.signalError].
 */
@SuppressLint("WrongConstant")
object DeepLinkRouter
{
   // Matched case-insensitively anywhere in the original URI by the bundle handlers, so
   // spaces/1/bundles/7/BUY also counts as a buy path.
   const val BUY_PATH_SEGMENT = "/buy"

   // Page number and page size for getReferredMembers in launchInviteAccepted. Together they
   // request only the first page, holding a single referred member.
   const val FIRST_PAGE_REFERRED_MEMBERS = 1
   const val REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED = 1

   // Bare placeholder names used inside MNDeepLink paths. In init they are wrapped by
   // FIELD_REQUIRED or FIELD_OPTIONAL to form tokens such as {network_id} or (network_id), which
   // is how they appear in the path strings below.
   const val AMBASSADOR_LEVEL_ID = "level_id"
   const val ANNOUNCEMENT_ID = "announcement_id"
   const val BUNDLE_ID = "bundle_id"
   const val COLLECTION_ID = "collection_id"
   const val COMMENT_ID = "comment_id"
   const val NETWORK_ID = "network_id"
   const val NOTIFICATION_ID = "notification_id"
   const val POST_ID = "post_id"
   const val SPACE_ID = "space_id"
   const val TAB_TYPE = "tab_type"
   const val USER_ID = "user_id"

   // These names hold text rather than numeric ids, so they go into the string groups in init.
   // pinned_type appears in the sections path, and tab_type appears in the events, members and
   // invite paths.
   const val PINNED_TYPE = "pinned_type"
   const val POST_TYPE = "post_type"

   // Paths are split on PATH_SEPARATOR. Admin and settings paths end in WILDCARD, and their
   // handlers read the trailing part through context.wildcardPath.
   const val PATH_SEPARATOR = "/"
   const val WILDCARD = "*"

   // Formats for required and optional path fields, e.g. {space_id} or (space_id).
   const val FIELD_REQUIRED = "{%s}"
   const val FIELD_OPTIONAL = "(%s)"

   // Token groups, assigned once in init. Each combined group is a plain concatenation of its
   // parts. ALL_FIELDS therefore holds 26 tokens: 10 required ids, 10 optional ids, 3 required
   // strings and 3 optional strings.
   val ALL_FIELDS: Array<String>
   val ALL_ID_FIELDS: Array<String>
   val ALL_STRING_FIELDS: Array<String>
   val ALL_OPTIONAL_FIELDS: Array<String>
   val ALL_OPTIONAL_ID_FIELDS: Array<String>
   val ALL_OPTIONAL_STRING_FIELDS: Array<String>
   val ALL_REQUIRED_ID_FIELDS: Array<String>
   val ALL_REQUIRED_STRING_FIELDS: Array<String>
   // The bracket characters of both formats. Trimming them from a token such as {user_id} or
   // (user_id) leaves the bare field name user_id.
   val FIELD_TRIM = arrayOf('{', '}', '(', ')')

   // Runs once, when the object is first used. Every val declared above without an initializer is
   // assigned here, and each combined array reads only parts that are assigned earlier in this
   // block.
   init
   {
      // String.format(FIELD_REQUIRED, NETWORK_ID) yields {network_id}; each of the ten id names
      // becomes a token in this braced form.
      ALL_REQUIRED_ID_FIELDS = arrayOf(
         String.format(FIELD_REQUIRED, NETWORK_ID),
         String.format(FIELD_REQUIRED, SPACE_ID),
         String.format(FIELD_REQUIRED, COLLECTION_ID),
         String.format(FIELD_REQUIRED, BUNDLE_ID),
         String.format(FIELD_REQUIRED, USER_ID),
         String.format(FIELD_REQUIRED, POST_ID),
         String.format(FIELD_REQUIRED, COMMENT_ID),
         String.format(FIELD_REQUIRED, ANNOUNCEMENT_ID),
         String.format(FIELD_REQUIRED, NOTIFICATION_ID),
         String.format(FIELD_REQUIRED, AMBASSADOR_LEVEL_ID)
      )

      // The same ten names in the same order, in the parenthesised form, e.g. (space_id).
      ALL_OPTIONAL_ID_FIELDS = arrayOf(
         String.format(FIELD_OPTIONAL, NETWORK_ID),
         String.format(FIELD_OPTIONAL, SPACE_ID),
         String.format(FIELD_OPTIONAL, COLLECTION_ID),
         String.format(FIELD_OPTIONAL, BUNDLE_ID),
         String.format(FIELD_OPTIONAL, USER_ID),
         String.format(FIELD_OPTIONAL, POST_ID),
         String.format(FIELD_OPTIONAL, COMMENT_ID),
         String.format(FIELD_OPTIONAL, ANNOUNCEMENT_ID),
         String.format(FIELD_OPTIONAL, NOTIFICATION_ID),
         String.format(FIELD_OPTIONAL, AMBASSADOR_LEVEL_ID)
      )

      // Adding two arrays creates a new array: the ten required tokens come first, then the ten
      // optional ones.
      ALL_ID_FIELDS = ALL_REQUIRED_ID_FIELDS + ALL_OPTIONAL_ID_FIELDS

      // Only tab_type, post_type and pinned_type are string fields, so this group and the next
      // hold three tokens each.
      ALL_REQUIRED_STRING_FIELDS = arrayOf(
         String.format(FIELD_REQUIRED, TAB_TYPE),
         String.format(FIELD_REQUIRED, POST_TYPE),
         String.format(FIELD_REQUIRED, PINNED_TYPE)
      )

      ALL_OPTIONAL_STRING_FIELDS = arrayOf(
         String.format(FIELD_OPTIONAL, TAB_TYPE),
         String.format(FIELD_OPTIONAL, POST_TYPE),
         String.format(FIELD_OPTIONAL, PINNED_TYPE)
      )

      // Six string tokens, required ones first.
      ALL_STRING_FIELDS = ALL_REQUIRED_STRING_FIELDS + ALL_OPTIONAL_STRING_FIELDS
      // 20 id tokens plus 6 string tokens gives 26 entries.
      ALL_FIELDS = ALL_ID_FIELDS + ALL_STRING_FIELDS
      // 10 optional id tokens plus 3 optional string tokens gives 13 entries, among them
      // (tab_type) as used in the events and members paths.
      ALL_OPTIONAL_FIELDS = ALL_OPTIONAL_ID_FIELDS + ALL_OPTIONAL_STRING_FIELDS
   }

   // Handles the older member chat link. It fetches the member named by user_id, and that
   // request's outcome becomes the link's outcome.
   @Deprecated("This schema was replaced by `spaces/{network_id}/conversations/{space_id}`")
   @MNDeepLink(path = "spaces/{network_id}/members/{user_id}/chat")
   @JvmStatic
   fun launchChatMessage(context: DeepLinkContext)
   {
      Timber.d("Launching Chat UI with user %s...", context.userId)
      // getMember calls back later: the success lambda signals success and the error lambda
      // forwards the request's error to the context.
      NetworkPresenter.getMember(
         MBApplication.getMainActivity(),
         context.userId,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
   }

   // Older space chat links reuse launchConversation with the same context, so the space_id field
   // of this path becomes the conversation id there.
   @Deprecated("This schema was replaced by `spaces/{network_id}/conversations/{space_id}`")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/chat")
   @JvmStatic
   fun launchSpaceChat(context: DeepLinkContext)
   {
      Timber.d("Launching Space Chat for %s...", context.spaceId)
      launchConversation(context)
   }

   @MNDeepLink(path = "spaces/{network_id}/conversations/{space_id}")
   @JvmStatic
   fun launchConversation(context: DeepLinkContext)
   {
      Timber.d("Launching Conversation Space: ${context.spaceId}, Message ID: ${context.messageIdParam}, Reply to ID: ${context.replyToIdParam}...")
      // A locally known conversation is opened directly unless a specific message was requested.
      val openExistingConversation = Conversations.findConversationById(context.spaceId) != null && !context.hasMessageIdParam()
      // lifecycleScope runs its work on the main thread and is cancelled when the activity is
      // destroyed; the link then has no outcome.
      val uiDispatcher = MBApplication.getMainActivity().lifecycleScope
      // The conversation is fetched (or taken from the ones known), then opened; the link's
      // outcome is signalled from there.
      uiDispatcher.launch {
         app.deeplink.ConversationLaunchCoroutine(context, openExistingConversation).run()
      }
   }

   // Works synchronously. It pops the back stack to the conversation list and signals success at
   // once; no request is made, and no error path exists here.
   @MNDeepLink(path = "spaces/{network_id}/conversations")
   @JvmStatic
   fun launchConversations(context: DeepLinkContext)
   {
      Timber.d("Launching Conversations List UI")
      FragmentNavigator.popToConversationListFragment()
      context.signalSuccess()
   }

   // Opens the space on its event_page section. The arguments to NavigateToSpace are the space id,
   // the referral and invite tokens, the section name, two null slots and false. The two lambdas
   // let the command report the link's outcome.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/event-page")
   @JvmStatic
   fun launchEventPage(context: DeepLinkContext)
   {
      val navigateToSpaceCommand = NavigateToSpace(
         context.spaceId,
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         "event_page",
         null,
         null,
         false,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      // The outcome comes through the lambdas handed to the command, not from this call's return.
      sendNavigationCommand(navigateToSpaceCommand)
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/event-page/comments/{comment_id}")
   @JvmStatic
   fun launchEventPageComment(context: DeepLinkContext)
   {
      // Only a comment id of 0 or more is passed on. For example, commentId 42 gives target 42,
      // while -1 leaves target null, so the command gets no comment.
      var target: Long? = null
      if (context.commentId > -1)
      {
         target = context.commentId
      }
      // On the event page the comment target goes in the sixth argument of NavigateToSpace.
      val navigateToSpaceCommand = NavigateToSpace(
         context.spaceId,
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         "event_page",
         null,
         target,
         false,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToSpaceCommand)
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/events/(tab_type)")
   @JvmStatic
   fun launchEventsList(context: DeepLinkContext)
   {
      // Defaults to upcoming. Only yours, past and nearby are taken as given. For example,
      // (tab_type) = past gives past, while a missing tab_type or a value like archive gives
      // upcoming.
      var tab: String = "upcoming"
      val tabType = context.tabType
      when(tabType)
      {
         "yours" -> tab =  "yours"
         "past" -> tab =  "past"
         "nearby" -> tab =  "nearby"
      }

      val navigateToEventsCommand = NavigateToEvents(
         context.spaceId,
         tab,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )

      sendNavigationCommand(navigateToEventsCommand)
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/members/(tab_type)")
   @JvmStatic
   fun launchMemberList(context: DeepLinkContext)
   {
      // Maps each tab word to a list type; nearby is the one word whose type has a different name,
      // NEAR_YOU. Any other value, or no value, leaves type null, and null is passed to
      // NavigateToMembersDirectory.
      var type: SpaceMembersFragment.MemberListType? = null
      val tabType = context.tabType
      when(tabType)
      {
         "newest" -> type =  SpaceMembersFragment.MemberListType.NEWEST
         "all" -> type =  SpaceMembersFragment.MemberListType.ALL
         "nearby" -> type =  SpaceMembersFragment.MemberListType.NEAR_YOU
         "explore" -> type =  SpaceMembersFragment.MemberListType.EXPLORE
         "top" -> type =  SpaceMembersFragment.MemberListType.TOP
      }
      val navigateToMembersCommand = NavigateToMembersDirectory(
         context.spaceId,
         type,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )

      sendNavigationCommand(navigateToMembersCommand)
   }

   // Shows the saved posts screen synchronously and signals success at once. The path carries only
   // network_id, and the handler reads no id from it.
   @MNDeepLink(path = "spaces/{network_id}/current_user/saved_posts")
   @JvmStatic
   fun launchSavedPostsList(context: DeepLinkContext)
   {
      Timber.d("Launching Bookmarks List...")
      SavedPostsFragment.create().show()
      context.signalSuccess()
   }

   // A plain space link: NavigateToSpace gets no section name and no targets, only the space id
   // and the two tokens from the link.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}")
   @JvmStatic
   fun launchSpace(context: DeepLinkContext)
   {
      val navigateToSpaceCommand = NavigateToSpace(
         context.spaceId,
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         null,
         null,
         null,
         false,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToSpaceCommand)
   }

   // Both paths share this handler. Like the other two-path handlers, it takes its target id from
   // spaceOrNetworkId and passes along the referral and invite tokens.
   @MNDeepLink(path = "spaces/{network_id}/feed")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/feed")
   @JvmStatic
   fun launchSpaceFeed(context: DeepLinkContext)
   {
      Timber.d("Launching Feed for space %s...", context.spaceOrNetworkId())
      val navigateToFeedCommand = NavigateToFeed(
         context.spaceOrNetworkId(),
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         null,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToFeedCommand)
   }

   // The trailing * accepts any sub-path. That sub-path reaches WebUiNavigator as wildcardPath,
   // together with webSafeQueryParams; whether it is empty only changes the log line.
   @MNDeepLink(path = "spaces/{network_id}/admin/*")
   @MNDeepLink(path = "spaces/{network_id}/settings/*")
   @JvmStatic
   fun launchSettingsNetwork(context: DeepLinkContext)
   {
      if (context.wildcardPath.isNotEmpty())
      {
         Timber.d("Launching Network Admin Path: %s", context.wildcardPath)
      }
      else
      {
         Timber.d("Launching Network Admin")
      }

      // The settings page reports back through two callbacks. Its error callback takes no
      // argument, so signalError() is called without a CommandError.
      WebUiNavigator.inNetwork()
         .settingsPath(context.wildcardPath)
         .withQueryParameters(context.webSafeQueryParams)
         .show(
            { context.signalSuccess() },
            { context.signalError() }
         )
   }

   // Refreshes the space named by space_id and reports that refresh's outcome. Here wildcardPath
   // is only written to the log.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/admin/*")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/settings/*")
   @JvmStatic
   fun launchSettingsSpace(context: DeepLinkContext)
   {
      if (context.wildcardPath.isNotEmpty())
      {
         Timber.d("Launching Space (%s) Admin Path: %s", context.spaceId, context.wildcardPath)
      }
      else
      {
         Timber.d("Launching Space Admin for space %s", context.spaceId)
      }

      OwnableSpace.refresh(
         MBApplication.getMainActivity(),
         context.spaceId,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
   }

   // The consumer signals success for whatever space it receives. When space_id equals network_id,
   // it gets Network.current() at once with no request. Otherwise the space is refreshed first,
   // and a failed refresh signals that error instead.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/articles/new")
   @JvmStatic
   fun launchNewArticle(context: DeepLinkContext)
   {
      Timber.d("Launching New Article UI for space %s...", context.spaceId)
      val consumer = MNConsumer<OwnableSpace> { context.signalSuccess() }

      if (context.spaceIdSameAsNetworkId())
      {
         consumer.accept(Network.current())
      }
      else
      {
         OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> consumer.accept(space) },
            { error -> context.signalError(error) }
         )
      }
   }

   // Same two-way shape as launchNewArticle: it uses the current network when the ids match and
   // refreshes the space otherwise.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/questions/new")
   @JvmStatic
   fun launchNewQuestion(context: DeepLinkContext)
   {
      Timber.d("Launching New Question UI for space %s...", context.spaceId)
      val consumer = MNConsumer<OwnableSpace> { context.signalSuccess() }

      if (context.spaceIdSameAsNetworkId())
      {
         consumer.accept(Network.current())
      }
      else
      {
         OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> consumer.accept(space) },
            { error -> context.signalError(error) }
         )
      }
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/posts/new")
   @JvmStatic
   fun launchNewPost(context: DeepLinkContext)
   {
      Timber.d("Launching New Post UI for space %s...", context.spaceId)
      // The space's feed, with its composer on top, is the new post UI.
      val consumer = MNConsumer<OwnableSpace> { space -> sendNavigationCommand(NavigateToFeed(space.id, null, null, null, { context.signalSuccess() }, { error -> context.signalError(error) })) }

      // Network-level links skip the refresh. Network.current() is accepted as an OwnableSpace,
      // and its id feeds the NavigateToFeed command in the consumer.
      if (context.spaceIdSameAsNetworkId())
      {
         consumer.accept(Network.current())
      }
      else
      {
         // The id of the refreshed space, not the raw space_id, is what reaches NavigateToFeed.
         OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> consumer.accept(space) },
            { error -> context.signalError(error) }
         )
      }
   }

   // Same two-way shape as launchNewArticle, with success signalled once a space is available.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/events/new")
   @JvmStatic
   fun launchNewEvent(context: DeepLinkContext)
   {
      Timber.d("Launching New Event UI for space %s...", context.spaceId)
      val consumer = MNConsumer<OwnableSpace> { context.signalSuccess() }

      if (context.spaceIdSameAsNetworkId())
      {
         consumer.accept(Network.current())
      }
      else
      {
         OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> consumer.accept(space) },
            { error -> context.signalError(error) }
         )
      }
   }

   // Four paths, at network and space level, open the feed filtered by the type string
   // Content::Questions. The referral and invite tokens are passed as null.
   @MNDeepLink(path = "spaces/{network_id}/questions")
   @MNDeepLink(path = "spaces/{network_id}/polls")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/questions")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/polls")
   @JvmStatic
   fun launchPollsList(context: DeepLinkContext)
   {
      Timber.d("Launching Questions/Polls List for space %s...", context.spaceOrNetworkId())
      val navigateToFeedCommand = NavigateToFeed(
         context.spaceOrNetworkId(),
         null,
         null,
         "Content::Questions",
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToFeedCommand)
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/search")
   @JvmStatic
   fun launchSearch(context: DeepLinkContext)
   {
      // Only a network-level link opens SearchFragment, with the optional term from searchParam.
      // For a separate space, the space is refreshed and success is signalled when that refresh
      // succeeds.
      if (context.spaceIdSameAsNetworkId())
      {
         SearchFragment.create(context.spaceId, context.searchParam).show()
         context.signalSuccess()
         Timber.d("Launching Search with an optional search term: ${context.searchParam}")
      }
      else
      {
         OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.spaceId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
         )
      }
   }

   // Fetches the member named by user_id. The SwitchingDeepLinkConsumer built with case 13 takes
   // the success result, and the one built with case 22 takes the failure, in the same argument
   // order as launchMember.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/members/{user_id}/events")
   @JvmStatic
   fun launchMemberEventList(context: DeepLinkContext)
   {
      Timber.d("Launching Member Event List for space %s and user %s...", context.spaceId, context.userId)
      NetworkPresenter.getMember(
         MBApplication.getMainActivity(),
         context.userId,
         app.deeplink.SwitchingDeepLinkConsumer(context, 13),
         app.deeplink.SwitchingDeepLinkConsumer(context, 22)
      )
   }

   @MNDeepLink(path = "spaces/{network_id}/members/{user_id}")
   @JvmStatic
   fun launchMember(context: DeepLinkContext)
   {
      Timber.d("Launching Member Profile UI for user %s...", context.userId)
      // The fetched member's profile opens in SwitchingDeepLinkConsumer case 1; case 2 reports the failure.
      NetworkPresenter.getMember(
         MBApplication.getMainActivity(),
         context.userId,
         app.deeplink.SwitchingDeepLinkConsumer(context, 1),
         app.deeplink.SwitchingDeepLinkConsumer(context, 2)
      )
   }

   // current_user is written literally here rather than as a {field}. No id is parsed: the
   // signed-in user's profile opens and success is signalled synchronously.
   @MNDeepLink(path = "spaces/{network_id}/members/current_user")
   @JvmStatic
   fun launchCurrentMember(context: DeepLinkContext)
   {
      Timber.d("Launching Member Profile UI for current user")
      FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
      context.signalSuccess()
   }

   // Both bundle paths allow a web redirect. The full bundle is fetched using bundle_id and the
   // bundle invite token, and that fetch's outcome becomes the link's outcome.
   @MNDeepLink(canPathSupportWebRedirect = true, path = "spaces/{network_id}/bundles/{bundle_id}/buy")
   @MNDeepLink(canPathSupportWebRedirect = true, path = "spaces/{network_id}/bundles/{bundle_id}")
   @JvmStatic
   fun launchRalraZo(context: DeepLinkContext)
   {
      Timber.d("Fetching bundle to launch web page or plan about UI for bundle %s...", context.bundleId)
      val isBuyPath = StringUtils.containsIgnoreCase(context.originalUri, BUY_PATH_SEGMENT)

      PaymentUtils.fetchFullBundle(
         context.bundleId,
         context.bundleInviteTokenParam,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
   }

   // Needs both network_id and bundle_id. The optional bundle invite token is passed through to
   // getBundle as well.
   @MNDeepLink(path = "spaces/{network_id}/bundles/{bundle_id}/products")
   @JvmStatic
   fun launchPlanProductList(context: DeepLinkContext)
   {
      Timber.d("Launching Plan Product List for bundle %s...", context.bundleId)
      // The fetched bundle's product list opens in SwitchingDeepLinkConsumer case 15; case 16 reports the failure.
      NetworkPresenter.getBundle(
         MBApplication.getMainActivity(),
         context.networkId,
         context.bundleId,
         context.bundleInviteTokenParam,
         app.deeplink.SwitchingDeepLinkConsumer(context, 15),
         app.deeplink.SwitchingDeepLinkConsumer(context, 16)
      )
   }

   // Both external bundle paths are accepted without a signed-in session, because
   // requiresUserSession is false on each.
   @MNDeepLink(canPathSupportWebRedirect = true, path = "spaces/{network_id}/external_bundles/{bundle_id}", requiresUserSession = false)
   @MNDeepLink(canPathSupportWebRedirect = true, path = "spaces/{network_id}/external_bundles/{bundle_id}/buy", requiresUserSession = false)
   @JvmStatic
   fun launchRalraZoExternal(context: DeepLinkContext)
   {
      Timber.d("Launching Plan About UI or web page for external bundle %s...", context.bundleId)

      // A user already signed in to this network is not routed through the external bundle link.
      if (AppSession.hasUserToken(context.networkId))
      {
         // The error carries a localized message that TechDebt.resolveString reads from the string
         // resources.
         context.signalError(CommandError.genericClientError(TechDebt.resolveString(R.string.error_external_bundle_already_member)))
      }
      else
      {
         val isBuyPath = StringUtils.containsIgnoreCase(context.originalUri, BUY_PATH_SEGMENT)
         // The link's network is the one a visitor signs up to; the bundle's page is the
         // onboarding's (DeepLinkDispatchConsumer kind 0), where choosing a plan signs up first.
         AppSession.setIntermediateNetwork(MBApplication.getMainActivity(), context.networkId, MNConsumer { result ->
            if (!result.isSuccess) context.signalError(result.originalError)
            else NetworkPresenter.getBundle(
               MBApplication.getMainActivity(),
               context.networkId,
               context.bundleId,
               context.bundleInviteTokenParam,
               app.deeplink.DeepLinkDispatchConsumer(context, false, 0),
               { error -> context.signalError(error) }
            )
         })
      }
   }

   // Sends a navigation command that needs only the collection id; the command's lambdas report
   // the outcome.
   @MNDeepLink(path = "spaces/{network_id}/collections/{collection_id}")
   @JvmStatic
   fun launchSolmeBexCollection(context: DeepLinkContext)
   {
      val navigateToCommand = NavigateToSolmeBexCollection(
         context.collectionId,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToCommand)
   }

   @MNDeepLink(path = "spaces/{network_id}/notifications/{notification_id}/members")
   @JvmStatic
   fun launchMembersNotification(context: DeepLinkContext)
   {
      Timber.d("Launching Members Notification with notification %s...", context.notificationId)
      // The error is cast to CommandError? before it is passed to signalError.
      NetworkPresenter.getNotificationMembers(
         MBApplication.getMainActivity(),
         context.notificationId,
         { context.signalSuccess() },
         { error -> context.signalError(error as CommandError?) }
      )
   }

   // Pops to the notifications screen synchronously and signals success at once.
   @MNDeepLink(path = "spaces/{network_id}/notifications")
   @JvmStatic
   fun launchNotifications(context: DeepLinkContext)
   {
      Timber.d("Launching Notifications UI")
      FragmentNavigator.popToNotificationsFragment()
      context.signalSuccess()
   }

   // Fetches the announcement named by announcement_id, and the link's outcome follows that
   // request.
   @MNDeepLink(path = "spaces/{network_id}/announcements/{announcement_id}")
   @JvmStatic
   fun launchAnnouncement(context: DeepLinkContext)
   {
      Timber.d("Launching Announcement UI for announcement %s...", context.announcementId)
      NetworkPresenter.getAnnouncement(
         MBApplication.getMainActivity(),
         context.announcementId,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
   }

   // Although the path sits under search, this handler sends NavigateToDiscovery for the space.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/search/gallery")
   @JvmStatic
   fun launchSearchGallery(context: DeepLinkContext)
   {
      val command = NavigateToDiscovery(
         context.spaceId,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(command)
   }

   // Serves the network and space invite paths. ExternalServiceHelper.invite gets the network id
   // and the spaceOrNetworkId result, and its callbacks report the outcome.
   @MNDeepLink(path = "spaces/{network_id}/invite/(tab_type)")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/invite/(tab_type)")
   @JvmStatic
   fun launchInvite(context: DeepLinkContext)
   {
      Timber.d("Launching Invite to space %s...", context.spaceOrNetworkId())
      ExternalServiceHelper.invite(context.networkId, context.spaceOrNetworkId(), { context.signalSuccess() }, { error -> context.signalError(error) })
   }

   @MNDeepLink(path = "spaces/{network_id}/invite-accepted")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/invite-accepted")
   @JvmStatic
   fun launchInviteAccepted(context: DeepLinkContext)
   {
      Timber.d("Launching Invite Accepted UI...")
      // Requests page 1, with page size 1, of the referred members of User.current() in the space
      // or network. The request's outcome is the link's outcome.
      NetworkPresenter.getReferredMembers(
         FragmentNavigator.getSubscriptionHandler(),
         User.current().id,
         context.spaceOrNetworkId(),
         FIRST_PAGE_REFERRED_MEMBERS,
         REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
   }

   // Acts only when the current network has the AMBASSADOR flag. level_id is not a field of this
   // path; ambassadorLevelIdParam supplies it instead. For example, a value of 3 opens
   // LevelDetailFragment for level 3, while -1 opens InviteFragment.
   @MNDeepLink(path = "spaces/{network_id}/ambassador")
   @JvmStatic
   fun launchAmbassador(context: DeepLinkContext)
   {
      Timber.d("Launching Ambassador UI...")
      if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR))
      {
         val ambassadorLevelIdParam = context.ambassadorLevelIdParam
         if (ambassadorLevelIdParam > -1L)
         {
            LevelDetailFragment.create(ambassadorLevelIdParam, context.networkId).show()
         }
         else
         {
            InviteFragment().show()
         }
         context.signalSuccess()
      }
      else
      {
         Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
         // The error is signalled without a CommandError, after the warning is logged.
         context.signalError()
      }
   }

   @MNDeepLink(path = "spaces/{network_id}/invite/levels/{level_id}")
   @JvmStatic
   fun launchLevelRewardDetails(context: DeepLinkContext)
   {
      Timber.d("Launching Level Reward UI...")
      // Needs both the AMBASSADOR flag and a parsed level id. If either is missing, the link takes
      // the error branch.
      if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) && context.hasAmbassadorLevelId)
      {
         LevelDetailFragment.create(context.ambassadorLevelId, context.networkId).show()
         context.signalSuccess()
      }
      else
      {
         Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
         context.signalError()
      }
   }

   @MNDeepLink(path = "spaces/{network_id}/share")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/share")
   @JvmStatic
   fun launchSharePrompt(context: DeepLinkContext)
   {
      Timber.d("Launching Share Card for space %s...", context.spaceOrNetworkId())
      // The same subscription handler goes to the request and to the DispatchConsumer built with
      // case 14, which receives the referral data.
      val subscriptionHandler: SubscriptionHandler = FragmentNavigator.getSubscriptionHandler()
      NetworkPresenter.getReferralLinkData(
         subscriptionHandler,
         context.spaceOrNetworkId(),
         app.callbacks3.DispatchConsumer(subscriptionHandler, context, 14),
         { error -> context.signalError(error) }
      )
   }

   /**
    * This is the deep link method for the Simple Feed.
    */
   @MNDeepLink(path = "spaces/{network_id}/simple_posts")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/simple_posts")
   @JvmStatic
   fun launchSimplePostsList(context: DeepLinkContext)
   {
      Timber.d("Launching Simple Posts List for space %s...", context.spaceOrNetworkId())
      // The feed is filtered by the type string Content::Posts. As with polls, the referral and
      // invite tokens are passed as null.
      val navigateToFeedCommand = NavigateToFeed(
         context.spaceOrNetworkId(),
         null,
         null,
         "Content::Posts",
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToFeedCommand)
   }

   // Only a space-level path exists here, so spaceId is used directly instead of spaceOrNetworkId.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/articles")
   @JvmStatic
   fun launchArticlesList(context: DeepLinkContext)
   {
      Timber.d("Launching Articles List for space %s...", context.spaceId)
      val navigateToFeedCommand = NavigateToFeed(
         context.spaceId,
         null,
         null,
         "Content::Articles",
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToFeedCommand)
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/sections/{pinned_type}")
   @JvmStatic
   fun launchPinnedItemsList(context: DeepLinkContext)
   {
      Timber.d("Launching Pinned Items List (%s) for space %s...", context.pinnedType, context.spaceId)

      // A network-level link opens either the welcome checklist, when pinnedTypeAsWelcome holds,
      // or a pinned feed of the current network for pinned_type. For a separate space, the space
      // is refreshed and that refresh's outcome is signalled.
      if (context.spaceIdSameAsNetworkId())
      {
         val fragment = if (context.pinnedTypeAsWelcome())
         {
            WelcomeChecklistFragment.create()
         }
         else
         {
            PinnedFeedFragment.create(Network.current(), context.pinnedType)
         }

         fragment.show()
         context.signalSuccess()
      }
      else
      {
         OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.spaceId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
         )
      }
   }

   @MNDeepLink(path = "spaces/{network_id}/about")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/about")
   @JvmStatic
   fun launchSpaceAbout(context: DeepLinkContext)
   {
      Timber.d("Launching Space About for Space %s...", context.spaceOrNetworkId())
      // The builder starts the about popup flow for the space or network. Both handlers are
      // attached before go(), which is called last.
      val builder = ContentController.selectSpaceIdForAboutPopup(context.spaceOrNetworkId())
      builder.withSuccessHandler { context.signalSuccess() }
         .withErrorHandler { error -> context.signalError(error) }
         .go()
   }

   // Fetches the post named by post_id, and the fetch's outcome becomes the link's outcome.
   @MNDeepLink(path = "spaces/{network_id}/posts/{post_id}/edit")
   @JvmStatic
   fun launchEditArticle(context: DeepLinkContext)
   {
      Timber.d("Launching Edit Article UI for post ${context.postId}...")
      NetworkPresenter.getPost(
         MBApplication.getMainActivity(),
         context.postId,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
   }

   // Sends NavigateToTableOfContents with the space id and the two tokens from the link.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/content")
   @JvmStatic
   fun launchCourseContent(context: DeepLinkContext)
   {
      sendNavigationCommand(NavigateToTableOfContents(
         context.spaceId,
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      ))
   }

   @MNDeepLink(path = "spaces/{network_id}/posts/{post_id}")
   @JvmStatic
   fun launchPost(context: DeepLinkContext)
   {
      Timber.d("Launching Post Detail UI for post %s...", context.postId)

      // Forces a course refresh. The instance index is passed only when the link has one;
      // otherwise an empty string is passed.
      ContentController
         .selectPostId(context.postId)
         .withForceRefreshCourse(true)
         .withInstanceIndex(
            iff(
               context.hasInstanceIndexParam(),
               context.instanceIndexParam,
               String.empty()
            )
         )
         .withSuccessHandler { context.signalSuccess() }
         .withErrorHandler { error -> context.signalError(error) }
         .go()
   }

   // Same builder chain as launchPost, but with withScrollToCourseMaterial and no instance index.
   @MNDeepLink(path = "spaces/{network_id}/posts/{post_id}/children")
   @JvmStatic
   fun launchPostChildren(context: DeepLinkContext)
   {
      Timber.d("Launching Post Children UI for post %s...", context.postId)
      ContentController.selectPostId(context.postId)
         .withScrollToCourseMaterial()
         .withForceRefreshCourse(true)
         .withSuccessHandler { context.signalSuccess() }
         .withErrorHandler { error -> context.signalError(error) }
         .go()
   }

   @MNDeepLink(path = "spaces/{network_id}/posts/{post_id}/comments/{comment_id}")
   @JvmStatic
   fun launchPostComment(context: DeepLinkContext)
   {
      Timber.d("Launching Post Detail UI for post %s and comment %s...", context.postId, context.commentId)
      // commentId goes to withScrollToCommentId as parsed, with no check of its range.
      ContentController
         .selectPostId(context.postId)
         .withForceRefreshCourse(true)
         .withScrollToCommentId(context.commentId)
         .withSuccessHandler { context.signalSuccess() }
         .withErrorHandler { error -> context.signalError(error) }
         .go()
   }

   // The root network link, accepted without a session. It always clears any deferred link first.
   // While external onboarding is active, it copies the invite token and skipNetworkPayment from
   // the link's invite data into the onboarding credentials. With no invite data, it resets them
   // to an empty token and false, so values from an earlier link are overwritten.
   @MNDeepLink(path = "spaces/{network_id}", requiresUserSession = false)
   @JvmStatic
   fun launchNetwork(context: DeepLinkContext)
   {
      DeepLinkManager.clearDeferredLink()
      if (ExternalOnboarding.isActive())
      {
         val userCredentials: ExternalUserCredentials = ExternalOnboarding.userCredentials
         if (!context.inviteData.isEmpty())
         {
            userCredentials.inviteToken = context.inviteData.token
            userCredentials.skipNetworkPayment = context.inviteData.skipNetworkPayment
         }
         else
         {
            userCredentials.inviteToken = ""
            userCredentials.skipNetworkPayment = false
         }
      }
      context.signalSuccess()
   }

   // Starts network creation through the external onboarding navigator and signals success at
   // once, without waiting for that flow.
   @MNDeepLink(path = "spaces/new", requiresUserSession = false)
   @JvmStatic
   fun launchNewNetwork(context: DeepLinkContext)
   {
      Timber.d("Launching New Network Flow...")
      ExternalOnboarding.navigator.beginNetworkCreate()
      context.signalSuccess()
   }

   // Opens the space on its space_page section, using the same NavigateToSpace shape as
   // launchEventPage.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/page")
   @JvmStatic
   fun launchSpacePage(context: DeepLinkContext)
   {
      sendNavigationCommand(NavigateToSpace(
         context.spaceId,
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         "space_page",
         null,
         null,
         false,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      ))
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/page/comments/{comment_id}")
   @JvmStatic
   fun launchSpacePageComment(context: DeepLinkContext)
   {
      // As in launchEventPageComment, only a comment id of 0 or more is passed on. For space_page,
      // however, the target goes in the fifth argument of NavigateToSpace.
      var target: Long? = null
      if (context.commentId > -1)
      {
         target = context.commentId
      }
      val navigateToSpaceCommand = NavigateToSpace(
         context.spaceId,
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         "space_page",
         target,
         null,
         false,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(navigateToSpaceCommand)
   }

   // Opens the space on the section named hashtab.
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/hashtags")
   @JvmStatic
   fun launchSpaceHashtab(context: DeepLinkContext)
   {
      sendNavigationCommand(NavigateToSpace(
         context.spaceId,
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         "hashtab",
         null,
         null,
         false,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      ))
   }

   // Opens the discovery section. It takes the space or network id, depending on which of the two
   // paths matched.
   @MNDeepLink(path = "spaces/{network_id}/discovery")
   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/discovery")
   @JvmStatic
   fun launchSpaceDiscovery(context: DeepLinkContext)
   {
      Timber.d("Launching Discovery for space %s...", context.spaceOrNetworkId())
      val command = NavigateToSpace(
         context.spaceOrNetworkId(),
         context.referralTokenParamOrNull,
         context.inviteTokenParamOrNull,
         "discovery",
         null,
         null,
         false,
         { context.signalSuccess() },
         { error -> context.signalError(error) }
      )
      sendNavigationCommand(command)
   }

   @MNDeepLink(path = "spaces/{network_id}/spaces/{space_id}/live_spaces/new")
   @JvmStatic
   fun createAndLaunchLiveBroadcast(context: DeepLinkContext)
   {
      // Three cases. When space_id equals network_id, it sends PopToGlobalFeed(true) and reports
      // that command's outcome. When any other space id is present, it fetches the space and
      // starts the caster broadcast. With no space id, it signals an error.
      if (context.spaceIdSameAsNetworkId())
      {
         Timber.d("Space ID is the same as Network ID. Popping to Global Feed if possible (otherwise, popping to Network Root) and creating Broadcast...")
         sendNavigationCommand(
            PopToGlobalFeed(
               true,
               { context.signalSuccess() },
               { error -> context.signalError(error) }
            )
         )
      }
      else if (context.hasSpaceId)
      {
         Timber.d("Fetching Space ${context.spaceId}...")
         // LiveBroadcastActivity starts before signalSuccess, so success is reported only after
         // the caster screen has been requested for the fetched space.
         val goLive = app.dispatch4.SpaceCallback { space -> com.syrino.android.features.live.context.LiveBroadcastActivity.startForCaster(space); context.signalSuccess() }
         // Both SpaceNetworkConsumer wrappers, built with kinds 0 and 1, hold the same goLive
         // callback.
         NetworkPresenter.getSpace(
            MBApplication.getMainActivity(),
            context.spaceId,
            null,
            null,
            app.dispatch6.SpaceNetworkConsumer(goLive, 0),
            app.dispatch6.SpaceNetworkConsumer(goLive, 1)
         )
      }
      else
      {
         context.signalError()
      }
   }

   @MNDeepLink(path = "spaces/{network_id}/live_spaces/{space_id}")
   @JvmStatic
   fun launchLiveBroadcast(context: DeepLinkContext)
   {
      Timber.d("Launching Live Broadcast for space ${context.spaceId}")
      if (context.hasSpaceId)
      {
         // Fetches the live space even if it is already known. The DeepLinkResultConsumer built
         // with case 15 takes the result, and the one built with case 16 takes the failure.
         LiveSpace.forceFetch(
            MBApplication.getMainActivity(),
            context.spaceId,
            app.deeplink.DeepLinkResultConsumer(context, 15),
            app.deeplink.DeepLinkResultConsumer(context, 16)
         )
      }
      else
      {
         context.signalError()
      }
   }

   // The path has no network segment. The dialog is shown and success is signalled synchronously.
   @JvmStatic
   @MNDeepLink(path = "app-already-downloaded")
   fun launchAppAlreadyDownloadedPopup(context: DeepLinkContext)
   {
      Timber.d("Launching 'App Already Downloaded' dialog...")
      DialogUtil.showAppAlreadyDownloadedDialog()
      context.signalSuccess()
   }

   // Shows the notification settings screen and signals success at once.
   @JvmStatic
   @MNDeepLink(path = "spaces/{network_id}/app-settings/notifications")
   fun launchSettingsNotifications(context: DeepLinkContext)
   {
      Timber.d("Launching Notification Settings UI")
      FragmentNavigator.showFragment(SettingsNotificationsFragment.create())
      context.signalSuccess()
   }

   // Shows the root settings screen and signals success at once.
   @JvmStatic
   @MNDeepLink(path = "spaces/{network_id}/app-settings")
   fun launchSettingsApp(context: DeepLinkContext)
   {
      Timber.d("Launching Application Settings UI")
      FragmentNavigator.showFragment(SettingsRootFragment())
      context.signalSuccess()
   }

   @JvmStatic
   @MNDeepLink(path = "spaces/{network_id}/app-settings/profile")
   fun launchAppSettingsProfileEdit(context: DeepLinkContext)
   {
      Timber.d("Launching Profile Edit from App Settings URI")

      // A present customFieldScrollIdParam becomes a CustomField scroll target through toLong; an
      // absent one gives None. For example, 42 gives CustomField(42).
      val scrollTarget =
         context
            .customFieldScrollIdParam
            ?.let { ProfileEditScrollTarget.CustomField(it.toLong()) }
            ?: ProfileEditScrollTarget.None

      ProfileEditFragment.create(scrollTarget).show()
      context.signalSuccess()
   }

   @JvmStatic
   @MNDeepLink(path = "spaces/{network_id}/app-settings/private-responses")
   fun launchAppSettingsPrivateResponses(context: DeepLinkContext)
   {
      Timber.d("Launching Private Responses from App Settings URI")
      // An absent scroll parameter passes null to the fragment; a present one is converted with
      // toLong.
      SettingsPrivateResponsesFragment.create(context.customFieldScrollIdParam?.toLong()).show()
      context.signalSuccess()
   }

   @JvmStatic
   @MNDeepLink(path = "spaces/{network_id}/app-settings/subscription")
   fun launchSettingsPurchasesLegacy(context: DeepLinkContext)
   {
      Timber.d("Redirecting legacy link to non-legacy route...")
      // The older subscription path is served by the purchase summary handler with the same
      // context.
      launchSettingsPurchases(context)
   }

   @JvmStatic
   @MNDeepLink(path = "spaces/{network_id}/app-settings/purchase-summary")
   fun launchSettingsPurchases(context: DeepLinkContext)
   {
      Timber.d("Launching Purchase Summary Settings UI")
      // Only a success callback is passed, so this handler itself never signals an error.
      PaymentController.launchPurchases { context.signalSuccess() }
   }

   @JvmStatic
   @MNDeepLink(path = "spaces/{network_id}/app-settings/purchase-summary/bundles/{bundle_id}")
   fun launchSettingsPlanDetail(context: DeepLinkContext)
   {
      Timber.d("Launching Plan Detail Settings UI for bundle %s", context.bundleId)
      // Opens plan info for bundle_id. As with purchases, only a success callback is passed.
      PaymentController.launchPlanInfo(context.bundleId) { context.signalSuccess() }
   }
}
