/*
 * Holds one captured value and an integer selector, and when invoked casts the value to the type
 * that selector expects and runs the matching action. Most selectors bind a generated view binding
 * to a component's root view. The others show toasts, build wallet messages or peer metadata,
 * start a sign-in, run stored callbacks, or read fragment arguments and text field input. The cast
 * happens inside each branch, so a target of the wrong type, or a null target in any branch but 0,
 * throws when invoked rather than when the object is created.
 */
package app.wallet.callbacks

import android.content.ActivityNotFoundException

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.databinding.ComponentSearchNetworkResultBinding
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.drawer.DrawerHostAdapter
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedProComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashProComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

import org.walletconnect.Session

import signin.SignInCallback

// Runs one of several captured actions on [target], selected by [id].
class ActionDispatcher(@JvmField val target: Any?, @JvmField val id: Int) : Function0<Any?> {

  /**
   * Side-effect branches end with an explicit Unit, so every path returns a value through the Any?
   * result type.
   */
  override fun invoke(): Any? {
    // Reads the field once, so the type check in branch 0 and every cast use the same reference.
    val target = this.target
    // Any id outside 0 to 28, including negative ids, falls through to the text field branch at
    // the end.
    return when (id) {
      0 -> {
        // An ActivityNotFoundException selects the no-compatible-wallet message; any other target,
        // including null, selects the generic connect error.
        val messageRes = if (target is ActivityNotFoundException)
          R.string.no_compatible_wallet_error
        else
          R.string.connect_wallet_error
        ToastUtil.showError(messageRes)
        Unit
      }
      1 -> {
        val connector = target as BaseWalletConnector
        // Builds the message from the connector's own source and context, stores it on the
        // connector and also returns it, so the caller and the connector hold the same object.
        val message = connector.createMessage(connector.messageSource, connector.messageContext)
        connector.message = message
        message
      }
      // The generated bind call looks up the layout's child views under the given root and throws
      // if a required view is missing, so the component's root must be inflated from the matching
      // layout.
      2 -> ComponentCameraBinding.bind((target as CameraComponent).rootView)
      3 -> ComponentCameraControlBinding.bind((target as CameraControlComponent).rootView)
      4 -> ComponentCameraPreviewBinding.bind((target as CameraPreviewComponent).rootView)
      5 -> ComponentActionCardBinding.bind((target as ActionCardComponent).rootView)
      6 -> ComponentPostNavigationCardBinding.bind((target as PostNavigationCardComponent).rootView)
      7 -> {
        val model = target as ExternalAlertPasswordSentFragmentModel
        // The loading flag is cleared, and the installation channel unregistered, before the
        // intermediate sign-in starts.
        model.isLoading = false
        AppConfig.unregisterInstallationChannel()
        // The sign-in uses the shared onboarding credentials and reports back through a callback
        // that wraps this model with selector 1.
        AppSession.intermediateSignIn(model.handler, ExternalOnboarding.userCredentials, SignInCallback(model, 1))
        Unit
      }
      8 -> (target as WalletConnectConnector).createProviderPrefix()
      9 -> {
        val list = ArrayList<NavigationDrawerFragment>()
        // Reading value from the lazy creates the drawer fragment on first access and reuses it
        // afterwards; the result is a one-element mutable list.
        list.add((target as DrawerHostAdapter).navigationDrawerFragmentLazy.value)
        list
      }
      10 -> ComponentSearchNetworkResultBinding.bind((target as ExternalSearchNetworkResultComponent).rootView)
      11 -> {
        val config = target as WalletConnectConfig
        // Arguments go to PeerMeta in the order url, name, description, icons.
        Session.PeerMeta(config.peerUrl, config.peerName, config.peerDescription, config.peerIcons)
      }
      12 -> {
        (target as MNDelayed).callback.invoke()
        Unit
      }
      13 -> ComponentNetworkListItemBinding.bind((target as ExternalAddANetworkComponent).rootView)
      // Selectors 13 and 14 inflate different components but bind them with the same list-item
      // binding class.
      14 -> ComponentNetworkListItemBinding.bind((target as ExternalNetworkListItemComponent).rootView)
      15 -> ComponentButtonBinding.bind((target as ButtonComponent).rootView)
      16 -> {
        (target as SolmeBexCollectionOverflowItem).clickHandler.invoke()
        Unit
      }
      17 -> ComponentAmbassadorSummaryBinding.bind((target as AmbassadorSummaryComponent).rootView)
      18 -> ComponentClipboardFieldBinding.bind((target as ClipboardFieldComponent).rootView)
      19 -> ComponentRewardStatusBinding.bind((target as RewardStatusComponent).rootView)
      20 -> SplashFragmentBrandedMightyBinding.bind((target as ExternalSplashBrandedMightyComponent).rootView)
      21 -> SplashFragmentBrandedBinding.bind((target as ExternalSplashBrandedProComponent).rootView)
      22 -> SplashFragmentMightyBinding.bind((target as ExternalSplashMightyComponent).rootView)
      23 -> SplashFragmentBinding.bind((target as ExternalSplashProComponent).rootView)
      24 -> {
        val data = target as JSToastData
        // Passes both the message and the type from the JavaScript toast data to the styled toast.
        ToastUtil.showStyle(data.message, data.type)
        Unit
      }
      25 -> ComponentEditBinding.bind((target as EditComponent).rootView)
      // Reads the "user" argument, with a newly built MemberData passed as the fallback.
      26 -> (target as ReferredUserJoinedFragment).getArgumentSafe("user", MemberData())
      // The fallback id comes from Network.current(), which is called on every invocation, even
      // when the "space" argument is present.
      27 -> (target as UserLevelFragment).getArgumentSafe("space", Network.current().id)
      28 -> ComponentMembershipStatusStepBinding.bind((target as ExternalMembershipStatusStepComponent).rootView)
      else -> (target as TextFieldModel).inputText.value.text
    }
  }
}
