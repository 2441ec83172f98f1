/*
 * Routes clicks to many unrelated handlers through one OnClickListener, choosing the branch by the
 * integer action fixed at construction. Each branch casts target to the type it expects and calls
 * into it, so whoever builds the listener must pair action and target correctly, or the click
 * throws ClassCastException. Most branches forward to a model signal, a deep-link or URL handler,
 * or navigation. Codes 17 to 25 call into media3 player-control classes, Facebook dialog and
 * tooltip classes, and the material date picker. Any code outside 0 to 28 falls through to the
 * legacy conversation fragment branch.
 */
package app.ui.listeners2

import android.content.res.TypedArray
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.R
import androidx.media3.ui.f_2
import androidx.media3.ui.i_2
import androidx.media3.ui.l_2
import androidx.media3.ui.s
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import app.wallet.callbacks.CallbackConsumer
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.material.datepicker.MaterialDatePicker
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNavigateToNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import android.view.View.OnClickListener

/**
 * target is untyped so one class can serve every branch, and nothing checks it against action
 * until onClick runs.
 */
class MultiClickListener(
  val target: Any,
  val action: Int
) : OnClickListener {

  override fun onClick(v: View) {
    when (action) {
      // Prefixes the text with '#', so "news" becomes "#news"; a null handler makes the safe call
      // skip the click.
      0 -> (target as HashtagListItemComponent).run {
        (this.model as HashtagListItemModel).onHashtagListItemClickedHandler?.accept("#${this.model.hashtagText}")
      }
      1 -> (target as ActionCardComponent).run {
        val actionCardModel = this.model as ActionCardModel
        // A disabled card takes the click without signalling anything.
        if (actionCardModel.isEnabled) {
          this.model.signalClick()
        }
      }
      2 -> (target as DiscoveryMembersAdapter).discovery.moreLink.let(DeepLinkManager::handleLink)
      3 -> (target as ExternalNetworkListItemComponent).apply {
        val networkListItem = model as ExternalNavigateToNetworkListItem
        Timber.d("Switching to saved network %s", networkListItem.name)
        // A null networkId returns from apply after the log line, so no network switch happens.
        val networkId = networkListItem.networkId?.toLong() ?: return@apply
        App.switchToNetwork(this, networkId, CallbackConsumer(21))
      }
      4 -> (target as ToggleableButtonComponent).toggleableButtonModel.signalToggle()
      5 -> (target as AmbassadorCardComponent).run {
        // The callback runs first, then the analytics event tagged with the current network id,
        // and the invite screen is shown last.
        MNCallback.safeInvoke(clickCallback, this)
        LegacyAnalytics.sendEvent("clicked invite button on member card",
            "click",
            "button",
            "member_card_invite_button",
            Network.current().id
        )
        InviteFragment().show()
      }
      6 -> (target as ClipboardFieldComponent).run {
        val thisModel = model as ClipboardFieldModel
        // The copy hook runs before the clipboard write, and the success toast follows both.
        thisModel.onAfterCopied.run()
        AppUtil.setClipboardText(thisModel.textToCopy, String.empty(), false)
        ToastUtil.showSuccess(thisModel.componentStyle.successMessage)
      }
      7 -> (target as BaseDiscovery).moreLink.apply {
        Timber.d("More Clicked")
        DeepLinkManager.handleLink(this)
      }
      // The cast is checked only as Function0, so target must be a no-argument lambda.
      8 -> (target as (Function0<Unit>)).invoke()
      9 -> (target as DiscoveryBottomView).run {
        // This forwards clickedView rather than the clicked view v, and a null listener makes it a
        // no-op.
        clickListener?.onClick(clickedView)
      }
      10 -> (target as WelcomeDetailComponent).model.signalOnCloseButtonClick()
      11 -> (target as ChatAttributionComponent).run {
        (model as ChatAttributionModel).onUserProfileClickHandler?.accept(model.member.id)
      }
      12 -> (target as ChatLinkComponent).model.message.link.let(UrlUtil::handleUrl)
      // The command carries the tag id with requiresGate set to true.
      13 -> NavigateToSpace((target as Tag).id, requiresGate = true)
        .sendNavigationCommand()
      14 -> (target as EventListCardComponent).model.signalMoreMenuClick()
      // The nav controller is looked up from v, so the clicked view must sit inside a navigation
      // host's hierarchy.
      15 -> (target as NavDirections).let { directions -> Navigation.findNavController(v).navigate(directions) }
      16 -> (target as com.google.android.material.sidesheet.a_2).run {
        // Nothing happens unless j is true and isShowing holds.
        if (j && isShowing) {

          // The windowCloseOnTouchOutside attribute is read only once, with l recording that k
          // holds the value. The value defaults to true when the theme omits it, and the
          // TypedArray is recycled right away.
          if (!l) {
            val arr: TypedArray = context.obtainStyledAttributes(
              intArrayOf(android.R.attr.windowCloseOnTouchOutside)
            );
            k = arr.getBoolean(0, true);
            arr.recycle();
            l = true;
          }
          // cancel runs only when the cached attribute value is true.
          if (k) {
            cancel();
          }
        }
      }
      17 -> PlayerControlView.a(target as PlayerControlView)
      18 -> (target as f_2).run {
        val player = c.h0
        // With no player, or one that rejects track-selection changes, the branch does nothing,
        // not even dismiss c.k.
        if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
          val trackSelectionParameters = c.h0.trackSelectionParameters
          // Audio overrides are cleared and the audio track type is re-enabled. The auto-selection
          // string is then stored in c.f.b at index C.TRACK_TYPE_AUDIO before c.k is dismissed.
          Util.castNonNull(c.h0)
            .trackSelectionParameters = trackSelectionParameters
            .buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
            .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
            .build()
          c.f.b[C.TRACK_TYPE_AUDIO] = c.getResources().getString(R.string.exo_track_selection_auto)
          c.k.dismiss()
        }
      }
      19 -> (target as i_2).run {
        val position = bindingAdapterPosition
        // Positions 0 and 1 pass different fields of d, together with d.z, to d.d; checkNotNull
        // throws if d.z is null. Any other position dismisses d.k instead.
        if (position == 0) {
          d.d(d.g, Assertions.checkNotNull(d.z))
        } else if (position == 1) {
          d.d(d.i, Assertions.checkNotNull(d.z))
        } else {
          d.k.dismiss()
        }
      }
      20 -> (target as l_2).run {
        val player = c.h0
        if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
          val trackSelectionParameters = c.h0.trackSelectionParameters
          // Text overrides are cleared, and the inverted mask marks every selection flag except
          // SELECTION_FLAG_FORCED as ignored for text tracks.
          c.h0.trackSelectionParameters =
            trackSelectionParameters
              .buildUpon()
              .clearOverridesOfType(C.TRACK_TYPE_TEXT)
              .setIgnoredTextSelectionFlags(
                C.SELECTION_FLAG_FORCED.inv()
              )
              .build()
          c.k.dismiss()
        }
      }
      21 -> (target as s).apply {
        // g() runs for any clicked view; the view id then picks q or r to start, and any other id
        // starts neither.
        g()
        if (v.id == R.id.exo_overflow_show) {
          q.start()
        } else if (v.id == R.id.exo_overflow_hide) {
          r.start()
        }
      }
      // Codes 22 to 24 delegate to static helpers that receive both the target and the clicked
      // view.
      22 -> WebDialog.c(target as WebDialog, v)
      23 -> DeviceAuthDialog.k(target as DeviceAuthDialog, v)
      24 -> ToolTipPopup.a(target as ToolTipPopup, v)
      25 -> (target as MaterialDatePicker<Any>).run {
        A.setEnabled(h().isSelectionComplete)
        y.toggle()
        // n flips between 0 and 1: 1 becomes 0, and 0 or any other value becomes 1. l and k then
        // run after the toggle.
        n = if (n == 1) 0 else 1
        l(y)
        k()
      }
      26 -> (target as String).let { actionText ->
        Timber.d("More Clicked")
        DeepLinkManager.handleLink(actionText)
      }
      27 -> (target as SuggestionData).let {
        // Unlike the single-argument calls in 2, 7 and 26, this passes two extra flags, true and
        // false.
        DeepLinkManager.handleLink(it.actionUrl, true, false)
      }
      28 -> (target as BaseConversationDetailFragment).apply {
        // Pending go-to-message data triggers a refresh; otherwise the list just scrolls to its
        // end. The badge flag is cleared in both cases.
        if (viewModel.conversation.goToMessageData.isNotEmpty) refresh() else scrollListToEnd()
        shouldShowFloatingBadge = false
      }
      else -> (target as LegacyBaseConversationDetailFragment).apply {
        refresh()
        shouldShowFloatingBadge = false
      }
    }
  }


}
