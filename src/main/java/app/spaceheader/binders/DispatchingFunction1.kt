/*
 * Implements one Function1 whose invoke switches on an integer selector, casting the argument and
 * the two captured values to whatever types that case expects. The cases bind avatars and badges,
 * draw pulsar circles, rebuild indicator state, debounce calls, build a dialog, track keyboard
 * visibility, route page-load and login results, split HTML nodes into blocks and emit lazy list
 * items. The cases share no state beyond the three fields fixed at construction. A selector that
 * does not match the captured types fails with a ClassCastException when invoke runs, not at
 * construction.
 */
package app.spaceheader.binders

import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.facebook.login.LoginResult
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.pulsar.PulsarState
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.KeyboardHandler
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.DualStackedAvatarView
import com.syrino.android.ui.views.IndicatorView
import com.pusher.client.Pusher
import io.intercom.android.sdk.models.OverlayState
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.intercom.android.sdk.store.Store
import app.livebroadcast.LiveBroadcastAction
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import timber.log.Timber

// Function1 shared by several call sites: [selector] picks the behaviour, [target] and [payload] are the captured values.
class DispatchingFunction1(@JvmField val target: Any?, @JvmField val payload: Any?, @JvmField val selector: Int) : Function1<Any?, Any?> {

  /**
   * Fixes selector 5, so the fragment becomes target and the inviter name becomes payload for the
   * speaker-invite dialog case.
   */
  constructor(fragment: LiveBroadcastFragment, inviterName: String) : this(fragment, inviterName, 5)

  /**
   * Every cast is unchecked. The else branch takes any selector not listed, including negatives
   * and values above 21, and treats it as the space-page badge case.
   */
  override fun invoke(o: Any?): Any? = when (selector) {
    0 -> (o as DualStackedAvatarView).run {
        // The left avatar is set only when the model marks it visible. With an empty payload on a
        // Network space it is cleared; otherwise it shows the current network's dark avatar when
        // the dark-mode brand flag is on, falling back to the light one.
        leftImageUrl = if ((target as SpaceHeaderComponent).model.isLeftAvatarVisible) (if ((payload as String).isEmpty() && target.model.space is Network) String.empty() else Network.current().let { it.darkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) } ?: it.lightAvatarUrl }) else String.empty()
        // The right avatar shows the space's own avatar only when payload is empty, using the same
        // dark/light choice; any non-empty payload clears it.
        rightImageUrl = if ((payload as String).isEmpty()) target.model.space.let { it.darkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) } ?: it.lightAvatarUrl } else String.empty()
    }
    1 -> (o as DrawScope).run {
        // Each PulsarState destructures into a radius, converted with this DrawScope's density,
        // and an alpha, giving one circle per state in the style's colour.
        for((radius, alpha) in target as ArrayList<PulsarState>) drawCircle(color = (payload as PulsarStyle).pulsarColor, radius = radius.toPx(), alpha = alpha)
    }
    // topFeedIds is taken from payload even when it is null, so a null payload clears the list
    // rather than keeping the old one.
    2 -> (o as Indicators).copy(lastSeenFeedIds = (target as IndicatorData).lastSeenFeedIds, topFeedIds = payload as List<String>?, hasNewEvents = target.hasNewEvents, hasNewCoursework = target.hasNewCoursework, unreadMessagesCount = target.unreadMessageCount)
    // Unlike case 2, a null target or payload keeps the existing list instead of replacing it.
    3 -> (o as Indicators).copy(lastSeenFeedIds = target as List<String>? ?: o.lastSeenFeedIds, topFeedIds = payload as List<String>? ?: o.topFeedIds)
    // Locking before invoking means later calls, including re-entrant ones from inside the wrapped
    // function, are dropped until scheduleUnlock releases the lock.
    4 -> (target as MNDebouncer).run { if (!locked) { locked = true; (payload as Function1<Any?,Any?>).invoke(o); scheduleUnlock() } }
    5 -> (o as SmallDialogBuilder).run {
        // An outside tap leaves the invite dialog open.
        withAutoDismissOnOutsideClick(false)
        withTitle(MNString.fromStringRes(R.string.speaker_invite_received_title_template, payload as String))
        // The subtitle differs only by whether the live space is recording; both templates receive
        // the privacy policy link.
        withSubtitle(
            if ((target as LiveBroadcastFragment).liveBroadcast.liveSpace.isRecording()) {
                MNString.fromStringRes(
                    R.string.speaker_invite_received_is_recording_message_template,
                    AppConfig.getPrivacyPolicyLink()
                )
            } else {
                MNString.fromStringRes(
                    R.string.speaker_invite_received_not_recording_message,
                    AppConfig.getPrivacyPolicyLink()
                )
            }
        )
        // Both gutter actions wrap the same fragment, differing only in the action code passed.
        withGutters(
            ActionWithTitle(R.string.no_thanks, LiveBroadcastAction(target, 4)),
            ActionWithTitle(R.string.get_ready, LiveBroadcastAction(target, 5))
        )
        // Returns Unit rather than the builder returned by the last chained call.
        Unit
    }
    // getRootWindowInsets gives null for a detached view, which makes the visibility null and
    // skips the update.
    6 -> ViewCompat.getRootWindowInsets(target as View)?.isVisible(WindowInsetsCompat.Type.ime()).let {
        // Only a change against the shared KeyboardHandler flag is reported, so repeated inset
        // passes with the same state notify the consumer once.
        if (it != null && it != KeyboardHandler.isKeyboardVisible) {
            KeyboardHandler.isKeyboardVisible = it
            (payload as MNConsumer<Boolean?>).accept(it)
        }
    }
    // NoOp and Success run the same action; only Error reaches the error consumer.
    7 -> when(val result = o as PageLoadResult) {
        PageLoadResult.NoOp -> (target as MNAction).run()
        is PageLoadResult.Error -> (payload as MNConsumer<CommandError>).accept(result.error)
        is PageLoadResult.Success -> (target as MNAction).run()
    }
    8 -> (o as LoginResult).let {
        Timber.d("Facebook Authorization Successful")
        (target as ExternalUserCredentials).run {
            // Email, password and any earlier external credential are cleared before the Facebook
            // token is stored, so only the new credential remains.
            clearEmail()
            clearPassword()
            clearExternalCredentials()
            setFacebookCredential(it.accessToken.token)
        }
        // The payload action runs after the credentials are replaced, so it sees the stored token.
        MNCallback.safeInvoke(payload as MNAction)
        Unit
    }
    // Visibility in the ConstraintSet follows showActivityIndicator; the fields below are set
    // either way.
    9 -> (o as ConstraintSet).let {
        (target as IndicatorView).toggleShowGone((payload as AvatarView).avatarModel.showActivityIndicator, it)
        // A zero indicator forces count to 0 with its own style and size; otherwise the model's
        // count is copied with the other style and size.
        if (payload.avatarModel.isActivityIndicatorZero) {
            target.count = 0
            target.style = 0
            target.size = 3
        } else {
            target.style = 1
            target.count = payload.avatarModel.activityIndicatorCount
            target.size = 0
        }
    }
    10 -> {
        // The same colour is stored on the badge and painted as the frame's background.
        ColorPainter.paintBackground(o as FrameLayout, (payload as MNColor).also { (target as BadgeView).badgeColor = it })
        Unit
    }
    // Inline nodes accumulate their outer HTML in the shared StringBuilder; an image flushes that
    // buffer as one text block before adding itself, keeping document order. For example, visiting
    // "<b>Hi</b>" then "<img>" yields a text block "<b>Hi</b>" followed by an image block. Node
    // names not listed are ignored.
    11 -> (o as Node).let {
        when (it.nodeName()) {
            "a" -> {
                // An anchor whose first child is an image is treated as an image, but the anchor
                // element itself is passed to addImageBlock.
                if (it.childNodeSize() > 0 && it.childNode(0).nodeName() == "img") {
                    Timber.v("Adding Anchor-Wrapped Image")
                    (target as StringBuilder).toString().let { blockContent ->
                        if (blockContent.isNotEmpty()) (payload as HtmlBlocksComponent).addTextBlock(blockContent, TextStyle.HTML_TEXT)
                    }
                    // Clearing after the flush stops text before the image from repeating in the
                    // next text block.
                    target.clear()
                    (payload as HtmlBlocksComponent).addImageBlock(it as Element)
                } else {
                    Timber.v("Adding Anchor : '${it.outerHtml()}'")
                    (target as StringBuilder).append(it.outerHtml())
                }
            }
            "img" -> {
                Timber.v("Adding Image")
                (target as StringBuilder).toString().let { blockContent ->
                    if (blockContent.isNotEmpty()) (payload as HtmlBlocksComponent).addTextBlock(blockContent, TextStyle.HTML_TEXT)
                }
                target.clear()
                (payload as HtmlBlocksComponent).addImageBlock(it as Element)
            }
            "#text", "em", "strong", "i", "b", "strike", "br" -> {
                Timber.v("Applying Paragraph Block Content. Type: ${it.nodeName()}, '${it.outerHtml()}'")
                (target as StringBuilder).append(it.outerHtml())
            }
            else -> {}
        }
        Unit
    }
    // Shows the remaining allowance: a limit of 500 with 120 characters typed displays "380", and
    // the value goes negative once the text is longer than the limit.
    12 -> (o as CustomEditText).setText((target as ComposerComponent).model.inputLimit.minus((payload as Editable).length).toString())
    13 -> (o as LazyListScope).run {
        // Emits one lazy item per selected item, each rendered by the composable held in payload.
        for(node in (target as DrilldownSelectionModel<*>).selectedItems) item { (payload as @Composable (DrilldownRendererData) -> Unit)(node) }
    }
    14 -> OverlayPresenter.c(target as OverlayPresenter, payload as Store, o as OverlayState)
    15 -> {
        (target as (Any?, Any?) -> Any?).invoke(payload as Pusher, o as Boolean)
        Unit
    }
    // The argument o is ignored; the captured model is always the one delivered.
    16 -> (target as MNConsumer<ComposerBarModel>).accept(payload as ComposerBarModel)
    17 -> (o as CustomTextView).run {
        // HTML text takes precedence over plain text, and the click listener is attached only in
        // the HTML case. If neither is present the text is left as it was.
        if ((target as ItemPreviewCardModel).hasContentHtmlText()) {
            (payload as ItemPreviewCardComponent).run { attachViewClickListener(binding.contentTextview) }
            this.setTextAsHtml(target.contentHtmlText)
        } else if (target.hasContentText()) this.text = target.contentText
        // Strikethrough and alpha are applied whichever text branch ran.
        toggleStrikethrough(target.shouldStrikethrough)
        alpha = target.alphaFactor
    }
    // Cases 18 to 21 and the else branch differ only in types: each resolves the space tag name
    // against the component in payload. Case 19 reads an Event; the others read PostData.
    18 -> (o as BadgeView).run { title = (target as PostData).spaceTag.name.get(payload as SearchResultArticleComponent) }
    19 -> (o as BadgeView).run { title = (target as Event).spaceTag.name.get(payload as SearchResultEventComponent) }
    20 -> (o as BadgeView).run { title = (target as PostData).spaceTag.name.get(payload as SearchResultPollComponent) }
    21 -> (o as BadgeView).run { title = (target as PostData).spaceTag.name.get(payload as SearchResultSimplePostComponent) }
    else -> (o as BadgeView).run { title = (target as PostData).spaceTag.name.get(payload as SearchResultSpacePageComponent) }
  }
}
