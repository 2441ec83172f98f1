/*
 * Routes many single-argument callbacks through one class: each instance stores a `target` and an
 * `index`, and `invoke` uses `index` to pick a branch that casts `target` and the incoming `value`
 * to the types that branch expects. Branches 0, 2, 14, 19, 20 and 24 return a Boolean, and every
 * other branch returns Unit after binding a view, updating state or reacting to an event. No state
 * is shared between calls except what the cast objects hold. The `index` must match the types
 * passed: a mismatch fails at the first cast with a ClassCastException, and any index outside 0–28
 * falls into the last branch.
 */
package app.dispatch

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.LifecycleOwner
import app.async.IndexedAction
import app.consumers.FragmentTask
import app.livebroadcast.LiveBroadcastAction
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.InstallStatus
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListConsumer2
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ListTitleConsumer
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.semantics.setSemanticFontWeight
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AutoClearedValue
import com.syrino.android.ui.utils.AutoClearedValueLifecycleObserver
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import org.walletconnect.Session
import org.walletconnect.nullOnThrow
import java.lang.ref.WeakReference

/**
 * Shared single-argument callback; [index] selects which action runs against [target].
 */
class ActionDispatcher(@JvmField val target: Any?, @JvmField val index: Int) : Function1<Any?, Any?> {

    /**
     * The suppression covers the generic casts such as `List<String>`, `Map.Entry<String, *>` and
     * `Map<String, Any?>`. Their type arguments are not checked at runtime, so a wrong element
     * type only fails later, where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (index) {
        // The check runs in the reverse direction from `isInstance`: it is true when the target
        // class is the fragment's own runtime class or a subclass of it. For example, a value
        // whose class is a base fragment matches a target that is a subclass of that base.
        0 -> (value as MBFragment).javaClass.isAssignableFrom(target as Class<*>)
        1 -> {
            val view = value as LiveVideoAvatarView
            val component = target as SpaceHeaderComponent
            view.aspectRatio = component.model.onlineLiveSpace.aspectRatio
            view.setFixedHeight(
                if (component.model.onlineLiveSpace.isPortrait) {
                    (component.resolveDimen(R.dimen.pixel_64dp) / view.aspectRatio).toInt()
                } else {
                    component.resolveDimen(R.dimen.pixel_64dp)
                }
            )
            view.setShouldUseLowDefinition(true)
            view.setSurfaceBackgroundColor(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder))
            view.setBorderColor(component.model.space.overrideTheme.headerColor)
            view.setFallbackAvatar(component.model.onlineLiveSpace.parentTag.avatarUrl)
            view.setMediaUri(Uri.parse(component.model.onlineLiveSpace.url))
            view.setLivespaceId(component.model.onlineLiveSpace.id)
            val uri = Uri.parse(component.model.onlineLiveSpace.url)
            // The player is initialized after the media URI, fallback avatar and id are set. Mute
            // is applied afterwards, and `updateLayout` runs last so it sees the final size and
            // settings.
            view.initializePlayer(uri)
            view.setMute(true)
            view.updateLayout()
            Unit
        }
        // Used as a predicate: an entry passes only when its key is absent from `existingEntries`.
        // For example, with entries "a" and "b" and an existing "a", only "b" passes. Only the key
        // is compared, never the value.
        2 -> !(target as ExternalRequestAccess).existingEntries.containsKey((value as Map.Entry<String, *>).key)
        3 -> {
            // Only a true value schedules work, and false does nothing. The two tasks are queued
            // with 2000 ms and 4000 ms delays, so the task with index 0 runs before the one with
            // index 1.
            if (value as Boolean) {
                val fragment = target as ExternalNetworkListSendingFragment
                fragment.runWithDelay(FragmentTask(fragment, 0), 2000L)
                fragment.runWithDelay(FragmentTask(fragment, 1), 4000L)
            }
            Unit
        }
        4 -> {
            // Leave the screen once private chat is no longer available to the member
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) ||
                !Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
            ) {
                // Both flags must be enabled to stay on the screen. If either is off, the
                // navigator goes back once per call.
                FragmentNavigator.handleBackPressed()
            }
            Unit
        }
        5 -> {
            (target as SettingsRootFragment).updatePrivateChatVisibility()
            Unit
        }
        6 -> {
            val fragment = target as SolmeBexFragment
            // The background image URL is sized to the screen width and title bar height with
            // cropping. The ColorDrawable is the placeholder, and `ifDarkLight` picks its color
            // resource.
            fragment.requireBinding().backgroundImageView.load(
                ImgUtil.generateImagePath(
                    fragment.primarySpaceContext.backgroundImageUrl,
                    Config.getScreenWidthDeprecated(),
                    fragment.resolveDimen(R.dimen.title_bar_height),
                    ImageScale.CROP
                ),
                ColorDrawable(fragment.resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)))
            )
            Unit
        }
        7 -> {
            val adapter = target as LogsFragment.LogsAdapter
            // The whole list is replaced and the adapter is told that everything changed, since no
            // per-item difference is computed.
            adapter.items = value as List<String>
            adapter.notifyDataSetChanged()
            Unit
        }
        8 -> {
            val view = value as IndicatorView
            // The base inner color, outer color and size are set for every tab. Only BULLET and
            // COUNT then add a style, and NONE keeps the base settings without a bullet or count.
            view.setInnerColorStyle(8)
            view.setOuterColorStyle(1)
            view.setSize(1)
            // COUNT is matched with `is` because it carries its own `style` and `count`; BULLET
            // and NONE are matched by equality.
            when (val indicatorStyle = (target as BottomNavigationTab).indicatorStyle) {
                BottomNavigationTab.IndicatorStyle.BULLET -> {
                    view.setStyle(1)
                    view.setBullet()
                }
                is BottomNavigationTab.IndicatorStyle.COUNT -> {
                    view.setStyle(indicatorStyle.style)
                    view.setCount(indicatorStyle.count)
                }
                BottomNavigationTab.IndicatorStyle.NONE -> Unit
            }
            Unit
        }
        9 -> {
            val scope = value as DrawScope
            val style = target as PulsarStyle
            // `toPx` needs the scope's density, which is why the radius is converted inside
            // `with(scope)`. The circle uses the style's color at full opacity.
            scope.drawCircle(
                color = style.pulsarColor,
                radius = with(scope) { style.pulsarStartRadius.toPx() },
                alpha = 1.0f
            )
            Unit
        }
        10 -> {
            val session = target as WcSession
            val response = value as Session.MethodCall.Response
            // Only IllegalArgumentException is caught here, and it is passed to `handleError`. A
            // result that is not a map skips the whole update, so no state is saved and no
            // callback is notified.
            try {
                val map = response.result as? Map<String, Any?>
                if (map != null) {
                    val params = session.extractSessionParams(map)
                    session.peerId = params.peerData?.id
                    session.peerMeta = params.peerData?.meta
                    session.accounts = params.accounts
                    session.chainId = params.chainId
                    // The state is saved only after the peer id, peer meta, accounts and chain id
                    // are all assigned, so the saved state holds every field from this response.
                    session.saveState()
                    // Each callback gets the same status: Approved when the params say approved,
                    // otherwise Closed. Every call has its own try, so an exception from one
                    // callback does not stop the rest.
                    for (callback in session.callbacks) {
                        try {
                            callback.onStatus(
                                if (params.approved) Session.Status.Approved else Session.Status.Closed
                            )
                        } catch (e: Throwable) {
                            // A throwing callback is handed with its exception to `nullOnThrow`,
                            // and the loop then continues with the next callback.
                            nullOnThrow(CallbackErrorAction(callback, e, 8))
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
                session.handleError(e)
            }
            Unit
        }
        11 -> {
            (value as SemanticsPropertyReceiver).setSemanticFontWeight(target as FontWeight)
            Unit
        }
        12 -> {
            (value as SemanticsPropertyReceiver).setSemanticPosition((target as SolmeBexItemState).position)
            Unit
        }
        13 -> {
            // The value is ignored; the caster flow starts for the space returned by the discovery
            // fragment.
            LiveBroadcastActivity.startForCaster((target as DiscoveryFragment).casterSpace())
            Unit
        }
        // Two people match when their ids are equal, regardless of any other field.
        14 -> (value as PersonTinyData).id == (target as PersonTinyData).id
        15 -> {
            val view = value as CustomTextView
            val model = target as PostChecklistModel
            // The description is rendered as HTML, and the strikethrough and alpha both come from
            // the checklist model.
            view.setTextAsHtml(model.description)
            view.toggleStrikethrough(model.shouldStrikethrough)
            view.alpha = model.alphaFactor
            Unit
        }
        16 -> {
            val view = value as AvatarView
            val model = target as SuggestionChecklistModel
            view.alpha = model.alphaFactor
            // The size 64 is applied before the avatar URL is set.
            view.setSize(64)
            view.setAvatarUrl(model.imageUrl)
            Unit
        }
        17 -> {
            val component = target as MembershipStatusAtAGlanceComponent
            // The label is copied from the model each time this branch runs, so it reflects the
            // model's current status text.
            component.binding.statusLabel.text = component.model.statusText
            Unit
        }
        18 -> {
            // The analytics event is sent before navigation to the selected event card starts.
            LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_detail")
            ContentController.selectCard(target as EventCard).go()
            Unit
        }
        // This is the same filter as index 2, applied to `InternalRequestAccess` entries.
        19 -> !(target as InternalRequestAccess).existingEntries.containsKey((value as Map.Entry<String, *>).key)
        // `==` compares by `equals`, not identity. A cleared reference returns null, so it matches
        // only when the target is also null.
        20 -> (value as WeakReference<*>).get() == target
        21 -> {
            val builder = value as SmallDialogBuilder
            // The confirmation dialog gets a cancel button with no action and a yes button that
            // carries the broadcast fragment with index 17.
            builder.withTitle(R.string.return_viewer_confirmation_message)
            builder.withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.yes, LiveBroadcastAction(target as LiveBroadcastFragment, 17))
            )
            Unit
        }
        22 -> {
            val builder = value as SmallDialogBuilder
            // This works like index 21, but the yes button wraps the target MNAction in an
            // IndexedAction with index 10.
            builder.withTitle(R.string.end_livestream_confirmation_message)
            builder.withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.yes, IndexedAction(10, target as MNAction))
            )
            Unit
        }
        23 -> {
            (value as LifecycleOwner?)?.lifecycle?.addObserver(
                AutoClearedValueLifecycleObserver(target as AutoClearedValue<*>)
            )
            Unit
        }
        // Networks are matched by id alone.
        24 -> (value as Network).id == (target as Network).id
        25 -> {
            // Only an update whose status is DOWNLOADED is completed; every other install status
            // is ignored.
            if ((value as AppUpdateInfo).installStatus() == InstallStatus.DOWNLOADED) {
                (target as AppUpdateManager).completeUpdate()
            }
            Unit
        }
        26 -> {
            val event = value as PrivateChatEvent
            val fragment = target as LegacyConversationListFragment
            // Both settings are read once and reused below, so one call sees a single consistent
            // pair even if the flags change during it.
            val privateChatEnabled = LegacyConversationListFragment.isPrivateChatEnabled()
            val spaceChatInList = Network.current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST)
            val titleComponent = fragment.titleComponent
            // With neither private chat nor space chat in the list, the search term is cleared in
            // both the search bar model and Conversations before the bar is hidden. Both
            // right-side title items are then removed.
            if (!privateChatEnabled && !spaceChatInList) {
                val searchBarComponent = fragment.searchBarComponent
                (searchBarComponent.model as SearchBarModel).setSearchTerm(String.empty())
                Conversations.setSearchTerm(String.empty())
                searchBarComponent.model.gone()
                val titleModel = titleComponent.model as TitleModel
                titleModel.removePrimaryRightItem()
                titleModel.removeSecondaryRightItem()
            } else {
                val titleModel = titleComponent.model as TitleModel
                // The add icon needs private chat, but the search item is shown whenever either
                // feature is on.
                if (privateChatEnabled) {
                    titleModel.setPrimaryRightIcon(R.drawable.add_boxed_fill_24, ConversationListConsumer2(fragment, 2))
                } else {
                    titleModel.removePrimaryRightItem()
                }
                titleModel.setSecondaryRightAsSearch(ListTitleConsumer(fragment, titleModel, 1))
            }
            // The title is rendered only after all of its model changes above are done.
            titleComponent.renderAndPopulate()
            // A member toggle event updates matching members in place and keeps the list. Any
            // other private chat event hides the keyboard and clears all conversations.
            if (event is ToggleMemberPrivateChatEvent) {
                var updated = false
                // Only private chats are scanned, and in each one only the first member whose id
                // matches the event is updated.
                for (conversation in Conversations.filter { it.isPrivateChat }) {
                    val member = conversation.pairedMembers.firstOrNull { it.id == event.userId }
                    if (member != null) {
                        member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                        updated = true
                    }
                }
                // The adapter is refreshed only when at least one member flag changed.
                if (updated) {
                    (fragment.recyclerComponent.model as RecyclerModel).adapter?.notifyDataSetChanged()
                }
            } else {
                AppUtil.hideKeyboard()
                Conversations.clear()
            }
            val avatarBarComponent = fragment.avatarBarComponent
            // The avatar bar is set up and shown only with private chat enabled, and the empty
            // state is marked to match.
            if (privateChatEnabled) {
                fragment.setupAvatarBar()
                (avatarBarComponent.model as AvatarBarModel).show()
            } else {
                (avatarBarComponent.model as AvatarBarModel).gone()
            }
            (fragment.emptyComponent.model as ConversationsListEmptyModel).markEnabled(privateChatEnabled)
            Unit
        }
        27 -> {
            val event = value as PrivateChatEvent
            val fragment = target as LegacyPairConversationDetailFragment
            if (event is ToggleMemberPrivateChatEvent) {
                // The conversation's flag for that user changes only on a member toggle event.
                fragment.conversation.updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
            }
            // The composer visibility is refreshed for every private chat event, including events
            // that changed no flag.
            fragment.refreshComposerVisibility()
            Unit
        }
        28 -> {
            val event = value as PrivateChatEvent
            val fragment = target as PairConversationDetailFragment
            if (event is ToggleMemberPrivateChatEvent) {
                fragment.conversation.updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
            }
            // The pair detail fragment refreshes its private chat state after any flag update.
            fragment.refreshPrivateChatState()
            Unit
        }
        else -> {
            // Any index other than 0–28, including a negative one, reaches this branch and is
            // treated as a thread detail event.
            val event = value as PrivateChatEvent
            val fragment = target as ThreadConversationDetailFragment
            if (event is ToggleMemberPrivateChatEvent) {
                fragment.conversation.updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
            }
            (fragment.disabledComposerBar.model as ComposerBarDisabledModel)
                .toggleVisible(fragment.conversation.isPrivateChatDisabledInRoot)
            (fragment.composer.model as ComposerBarModel)
                .toggleGone(fragment.conversation.isPrivateChatDisabledInRoot)
            // The disabled composer bar and the normal composer are toggled from the same root
            // flag, so exactly one of them is visible.
            Unit
        }
    }
}
