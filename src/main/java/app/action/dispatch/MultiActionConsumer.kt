/*
 * Serves as one serializable two-argument callback whose behavior is fixed at construction by an
 * integer selecting one of many branches in acceptThrows. Each branch casts its two arguments to
 * the types that branch expects, so a caller must pair an action number with matching argument
 * types or the cast throws. The refresh branches start coroutines on MBApplication.scope and
 * return at once, leaving results to reach the caller through the passed callbacks. The other
 * branches open links, profiles or chooser dialogs directly. Any number without its own branch,
 * including negatives, opens the tapped avatar's profile.
 */
package app.action.dispatch

import app.bootstrap.ConversationPagingCoroutine
import app.bootstrap.MainFeedPrefetchCoroutine
import app.bootstrap.PageLoadCoroutine
import app.bootstrap.ResultRelayConsumer
import app.profile.BackgroundRefreshTask
import app.spaceheader.binders.DispatchingFunction1

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView

import app.async.IndexedAction

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Two-argument callback that runs one of several actions, chosen by [actionType].
 */
class MultiActionConsumer(private val actionType: Int) : MNBiConsumer<Any?, Any?>, Serializable {

    private fun noOp(first: Any?, second: Any?) {}

    /**
     * Casts to non-null types such as LinkInfo or MNAction throw when given null, while the
     * nullable casts accept it.
     */
    override fun acceptThrows(a: Any?, b: Any?) {
        when (actionType) {
            0 -> { // Opens a tapped link, tracking hashtag clicks
                val textComponent = a as TextComponent?
                val linkInfo = b as LinkInfo
                // The analytics event fires only for hashtag deeplinks, but the URL is handled in
                // both cases.
                if (linkInfo.isHashtagDeeplink) LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "quick_post")
                UrlUtil.handleUrl(linkInfo.url)
            }
            1 -> {}
            2 -> { // Refreshes conversations, notifications, live events and the feed
                val onPrimary = a as MNAction
                val onFailed = b as MNConsumer<*>?
                Timber.d("Fetching Conversations (Background)...")
                // Clearing before launching makes the paging coroutine start from an empty
                // conversation list.
                Conversations.clear()
                MBApplication.scope.launch(block = ConversationPagingCoroutine(2, null))
                Timber.d("Fetching Notifications (Background)")
                NotificationManager.clear()
                NotificationManager.refresh()
                // Live events are checked only when the current network has the EVENTS flag on;
                // otherwise this step is skipped silently.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS)) {
                    Timber.d("Checking for Live Events (Background)")
                    Network.current().eventFeature.checkForLiveEvents(true)
                }
                Timber.d("Fetching Feed (Blocking)")
                // onPrimary goes only to the feed prefetch, so the conversation, notification and
                // live event fetches above run without the caller waiting on them.
                MBApplication.scope.launch(block = MainFeedPrefetchCoroutine(onPrimary, null))
            }
            3 -> { // Reloads conversations
                val onPrimary = a as MNAction
                val onFailed = b as MNConsumer<Any?>
                Conversations.clear()
                // launch returns immediately; onPrimary and onFailed are handed to
                // PageLoadCoroutine to report the outcome.
                MBApplication.scope.launch(block = PageLoadCoroutine(onPrimary, onFailed, null))
            }
            4 -> { // Reloads notifications
                val onSuccess = a as MNAction
                val onError = b as MNConsumer<Any?>
                NotificationManager.clear()
                // Both callbacks are wrapped in one DispatchingFunction1 so the refresh reports
                // success or error through a single function.
                NotificationManager.refresh(DispatchingFunction1(onSuccess, onError, 7))
            }
            5 -> { // Re-checks for live events
                val onSuccess = a as MNAction
                val onError = b as MNConsumer<Any?>
                // Unlike action 2, this passes the caller's callbacks through so the result is
                // reported back.
                Network.current().eventFeature.checkForLiveEvents(true, onSuccess, onError)
            }
            6 -> { // Image attachment in a conversation
                val convModel = a as ComposerBarModel?
                val onImageSelected = b as MNConsumer<Any?>
                Timber.d("Image Attachment Button Clicked...")
                // The chooser's result is relayed to onImageSelected through ResultRelayConsumer;
                // actions 9, 12 and 13 use the same pattern with a different first argument.
                DialogUtil.showImageChooserDialog(ResultRelayConsumer(4, onImageSelected))
            }
            7 -> { // Opens the profile of the tapped avatar
                val avatarModel = a as AvatarBarModel?
                val avatar = b as Avatar?
                val person = avatar?.person
                // A null avatar or an avatar with no person opens nothing; actions 8, 10, 11 and
                // the fallback branch do exactly the same.
                if (person != null) ProfileFragment.createForUser(person.id).show()
            }
            8 -> { // Opens the profile of the tapped avatar
                val avatarBarModel = a as AvatarBarModel?
                val avatar = b as Avatar?
                val person = avatar?.person
                if (person != null) ProfileFragment.createForUser(person.id).show()
            }
            9 -> { // Image attachment in a legacy conversation
                val legacyConvModel = a as ComposerBarModel?
                val onLegacyImageSelected = b as MNConsumer<Any?>
                Timber.d("Image Attachment Button Clicked...")
                DialogUtil.showImageChooserDialog(ResultRelayConsumer(5, onLegacyImageSelected))
            }
            10 -> { // Opens the profile of the tapped avatar
                val legacyAvatarModel = a as AvatarBarModel?
                val avatar = b as Avatar?
                val person = avatar?.person
                if (person != null) ProfileFragment.createForUser(person.id).show()
            }
            11 -> { // Opens the profile of the tapped avatar
                val legacyUnifiedModel = a as AvatarBarModel?
                val avatar = b as Avatar?
                val person = avatar?.person
                if (person != null) ProfileFragment.createForUser(person.id).show()
            }
            12 -> { // Image attachment for a post comment
                val postDetailModel = a as ComposerBarModel?
                val onPostDetailImageSelected = b as MNConsumer<Any?>
                Timber.d("Image Attachment Button Clicked...")
                DialogUtil.showImageChooserDialog(ResultRelayConsumer(7, onPostDetailImageSelected))
            }
            13 -> { // File attachment for a post comment
                val postDetailComposer = a as ComposerBarModel?
                val onFileSelected = b as MNConsumer<Any?>
                // The MIME wildcard lets the chooser offer files of any type.
                DialogUtil.showMediaChooserDialog(arrayOf("*/*"), ResultRelayConsumer(6, onFileSelected))
            }
            14 -> { // Tag click, ignored
                val tagModel = a as TagModel
                val tag = b as Tag
            }
            15 -> { // Onboarding result, ignored
                val status = a as InternalOnboardingResultStatus?
                val error = b as CommandError?
            }
            16 -> { // Edit value change, ignored
                val editComponent = a as LegacyEditComponent?
                val value = b as String?
            }
            17 -> { // Fills an edit component with the user's personal link at the given position
                // The first argument must be a non-null Int and the second a non-null
                // LinkEditComponent.
                val position = a as Int
                val linkEditComponent = b as LinkEditComponent
                val model = linkEditComponent.getModel()
                // Requires the current user's personal links to be loaded, which is what action 20
                // fetches; a null list throws here, and position must lie inside the list.
                model.setResolvedLink(User.current().personalLinks!!.get(position))
            }
            18 -> { // Opens a tapped link
                val textView = a as CustomTextView?
                val linkInfo = b as LinkInfo
                UrlUtil.handleUrl(linkInfo.url, true, true, RxUtil.getEmptyConsumer())
            }
            19 -> { // Opens the toast's link in the browser
                val toastModel = a as ToastModel?
                val helpUrl = b as String?
                AppUtil.launchBrowser(helpUrl)
            }
            20 -> { // Fetches the user's personal links
                val onSuccess = a as MNAction
                val onError = b as MNConsumer<Any?>
                // The subscription is tied to FragmentNavigator.subscriptionHandler, and onSuccess
                // is wrapped in an IndexedAction before being passed on.
                User.current().fetchPersonalLinks(
                    FragmentNavigator.subscriptionHandler,
                    IndexedAction(12, onSuccess),
                    onError
                )
            }
            21 -> { // Fetches the current member's custom fields
                val onPrimary = a as MNAction
                val onFailed = b as MNConsumer<Any?>
                // Runs in the background on the application scope; onPrimary and onFailed go to
                // BackgroundRefreshTask to report the outcome.
                MBApplication.scope.launch(block = BackgroundRefreshTask(onPrimary, onFailed, null))
            }
            else -> { // Opens the profile of the tapped avatar
                // Reached for every action number without its own branch, for example 22 or -1.
                val avatarBarModel = a as AvatarBarModel?
                val avatar = b as Avatar?
                val person = avatar?.person
                if (person != null) ProfileFragment.createForUser(person.id).show()
            }
        }
    }
}
