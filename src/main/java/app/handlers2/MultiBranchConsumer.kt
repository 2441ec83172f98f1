/*
 * Routes one callback value to one of twenty-nine numbered handlers or a default handler, chosen
 * by the fixed branch number, with receiver and argument supplying the objects that handler works
 * on. Most handlers cast t, receiver and argument to the exact types they expect, so whoever
 * builds the consumer must pair each branch with matching objects; a mismatch throws
 * ClassCastException out of acceptThrows. The handlers toggle button busy and idle state, refresh
 * or page lists, reset wallet lists, start bundle purchases, validate a form, debounce calls, set
 * camera mirroring and update permissions. Several handlers build further numbered callbacks, such
 * as SwitchAction, BusyStateConsumer or CallbackDispatcher, which carry control on to other
 * dispatchers.
 */
package app.handlers2

import android.content.Intent
import android.view.animation.Animation
import android.widget.ImageView
import android.graphics.drawable.TransitionDrawable
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworksLoader
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.RefreshCompositeCallback
import app.dispatch4.CallbackDispatcher
import app.dispatch3.RefreshDoneCallback
import app.handlers.SwitchAction
import app.dispatch.DeferredAction
import app.dispatch2.SwitchedAction
import app.consumers.BusyStateConsumer
import app.consumers.ActionResultConsumer
import app.solmebex.callbacks.ListDataLoader
import app.onboarding.callbacks.ErrorConsumer
import app.debounce.DebounceResetAction
import app.bundles.BundleHolderCallback
import app.profile.PhotoCameraCallback
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that runs one of several callbacks, selected by [branch].
 */
class MultiBranchConsumer(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    @JvmField val branch: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Casts to generic types such as MNConsumer<Any?>, List<String>, ListData<Wallet> and
     * Function1 or Function2 can't be checked at runtime, so a wrong element type fails only
     * later, where the elements are used, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        // The branch value is set once at construction. Any value outside 0 to 28, negatives
        // included, reaches the else handler, which requires t to be a ButtonModel.
        when (branch) {
            // The button goes back to idle and the popup's busy flag is cleared whatever the
            // outcome, so after a failure the user can try again. Only on success is dismissal
            // enabled and the dialog dismissed.
            0 -> {
                val success = t as Boolean
                (receiver as LegacyButtonModel).markIdle()
                val popup = argument as StrictPrivacyPopup
                popup.busy = false
                if (success) {
                    (popup.getContainerHost() as MBDialog).enableDismiss(true)
                    (popup.getContainerHost() as MBDialog).dismiss()
                }
            }
            // The refreshing state is read from receiver, but the spinner is turned on through
            // composite.recycler, and only if receiver was not already refreshing. The forced
            // adapter refresh runs in both cases.
            1 -> {
                val payload = t as RecyclerModel
                val wasRefreshing = (receiver as RecyclerComponent).isRecyclerRefreshing()
                val composite = argument as FeedComposite
                if (!wasRefreshing) {
                    composite.recycler.toggleRecyclerRefreshing(true)
                }
                composite.componentAdapter.forceRefresh(RefreshCompositeCallback(composite, 0), CallbackDispatcher(composite, 0))
            }
            // Follows the same pattern as branch 1, for a collection fragment. The refresh goes
            // through requireComponentAdapter, and both callbacks are built with their own branch
            // numbers.
            2 -> {
                val payload = t as RecyclerModel
                val wasRefreshing = (receiver as RecyclerComponent).isRecyclerRefreshing()
                val fragment = argument as SolmeBexCollectionFragment
                if (!wasRefreshing) {
                    fragment.recycler.toggleRecyclerRefreshing(true)
                }
                fragment.requireComponentAdapter().forceRefresh(RefreshDoneCallback(fragment, 13), CallbackDispatcher(fragment, 5))
            }
            // Passes the loaded page to ListDataLoader's static handler, with argument as the
            // consumer that gets the result downstream.
            3 -> {
                val payload = t as ListData<*>
                ListDataLoader.onPageLoaded(receiver as ListDataLoader, argument as MNConsumer<Any?>, payload)
            }
            // The tapped button is marked busy before the join starts. SwitchAction and
            // BusyStateConsumer both hold that same model, so the join's outcome callbacks can
            // change its state later.
            4 -> {
                val result = t as ButtonModel
                val model = receiver as ButtonModel
                model.markBusy()
                val fragment = argument as SolmeBexFragment
                val spaceContext = fragment.primarySpaceContext
                spaceContext.join(fragment, SwitchAction(fragment, model, 11), BusyStateConsumer(model, 5))
            }
            // After showing the error toast, the create-account button is re-enabled and set idle
            // so the form can be sent again. Only then is the error passed on to the argument
            // consumer.
            5 -> {
                val error = t as CommandError
                ToastUtil.showError(error)
                val model = receiver as ExternalNetworkJoinSignUpFragmentModel
                model.getCreateAccountButtonModel().markEnabled(true)
                model.getCreateAccountButtonModel().markIdle()
                (argument as ErrorConsumer).accept(error)
            }
            // The receiver string, the adapter and the loaded list are handed to HashtagAdapter's
            // static handler in that order.
            6 -> {
                val loaded = t as List<String>
                HashtagAdapter.onHashtagsLoaded(receiver as String, argument as HashtagAdapter, loaded)
            }
            // The page is added to the receiver's existing items and paging is closed. The count
            // sent on is the size of this page, not of the whole list: with 3 items already held
            // and a page of 2, the list grows to 5 and 2 is reported.
            7 -> {
                val loaded = t as ListData<Wallet>
                val wallets = receiver as Wallets
                wallets.getItems().addAll(loaded.items)
                wallets.setHasNext(false)
                val total = Integer.valueOf(loaded.size())
                (argument as MNConsumer<Any?>).accept(total)
            }
            // The button is marked busy first. If the confirm model has no click handler, the safe
            // call skips the hand-off, and the button stays marked busy.
            8 -> {
                val result = t as ButtonModel
                val model = receiver as ButtonModel
                model.markBusy()
                val composite = argument as ConfirmWalletComposite
                (composite.model as ConfirmWalletModel).getOnConfirmClickHandler()?.accept(WalletSuccessAction(model, 1))
            }
            // t is only checked for its type. The handler gets the argument item and that item's
            // wallet, not t.
            9 -> {
                t as WalletListItemModel
                val item = argument as WalletListItemModel
                val composite = receiver as WalletsListComposite
                val models = item.wallet
                composite.onItemClickedHandler(item, models)
            }
            // The connector's message is turned into JSON and passed first, with the address in t
            // passed second.
            10 -> {
                val address = t as String
                val connector = argument as BaseWalletConnector
                val json = connector.getMessage().toJsonString()
                (receiver as MNBiConsumer<String, String>).accept(json, address)
            }
            // The email is read through the SubscriptionHandler. An invalid address sets the error
            // flag and message, and reports the LEFT_MESSAGE property as changed so the view picks
            // up the new text. A valid address hides the keyboard, stores the email in the shared
            // credentials and moves the strategy forward.
            11 -> {
                val result = t as ExternalOnboardingFooterModel
                val model = receiver as ExternalForgotPasswordPromptFragmentModel
                val email = model.emailEditModel.inputText.get(argument as SubscriptionHandler)
                if (!StringUtil.isValidEmailAddress(email)) {
                    model.emailEditModel.setHasError(true)
                    model.emailEditModel.setLeftMessageText(MNString.fromStringRes(R.string.error_email_invalid))
                    model.emailEditModel.markPropertyChanged("LEFT_MESSAGE")
                } else {
                    AppUtil.hideKeyboard()
                    // This reads the input again through the handler's view context instead of
                    // reusing the value that was just checked.
                    ExternalOnboarding.userCredentials.email =
                        model.emailEditModel.inputText.get(argument.getViewContext())
                    model.strategy.goForward()
                }
            }
            // Same hand-off as branch 3, but to ExternalNetworksLoader's static network handler.
            12 -> {
                val payload = t as ListData<*>
                ExternalNetworksLoader.onNetworksLoaded(receiver as ExternalNetworksLoader, argument as MNConsumer<Any?>, payload)
            }
            // While the debouncer is locked, calls are dropped, not queued. This branch locks it
            // and does not unlock it. The DebounceResetAction built from the same debouncer is
            // passed to the function as its second argument, next to t.
            13 -> {
                val debouncer = receiver as MNDebouncer
                if (!debouncer.locked) {
                    debouncer.locked = true
                    val runnable = DebounceResetAction(debouncer, 3)
                    (argument as Function2<Any?, Any?, Unit>).invoke(t, runnable)
                }
            }
            // Unlike branch 13, the unlock is scheduled here after the function returns. If the
            // function throws, scheduleUnlock is never reached and the debouncer stays locked.
            14 -> {
                val debouncer = receiver as MNDebouncer
                if (!debouncer.locked) {
                    debouncer.locked = true
                    (argument as Function1<Any?, Unit>).invoke(t)
                    debouncer.scheduleUnlock()
                }
            }
            // The purchase starts right away when no bundle is selected yet, or when the clicked
            // plan has the same id as the stored plan. For example, with a bundle selected and
            // stored plan id 5, clicking plan 7 opens the restart-membership dialog. There,
            // confirm carries the bundle and plan through SwitchedAction, and cancel goes back to
            // the holder.
            15 -> {
                val data = t as BundleData
                Timber.d("Buy Button Clicked")
                val bundleSelected = ExternalOnboarding.userCredentials.isBundleSelected
                val plan = receiver as PlanData
                val holder = argument as DiscoveryCardAdapter.BundleViewHolder
                if (!bundleSelected ||
                    plan.getId() == ExternalOnboarding.userCredentials.getPlan().getId()
                ) {
                    holder.purchaseBundle(data, plan, BundleHolderCallback(holder, 3))
                } else {
                    val cancelButton = ActionWithTitle(R.string.cancel, BundleHolderCallback(holder, 2))
                    val confirmAction = ActionWithTitle(R.string.confirm, SwitchedAction(holder, data, 10, plan))
                    DialogUtil.showInfo(
                        R.string.new_plan_selection_restart_membership,
                        leftGutter = cancelButton,
                        rightGutter = confirmAction
                    )
                }
            }
            // t is not used. The card model is filled again from the argument bundle and marked
            // dirty so it redraws, and the sunk-edge effect is switched off for the item view.
            16 -> {
                val intent = t as Intent
                val holder = receiver as DiscoveryCardAdapter.BundleViewHolder
                val model: BundleCardModel = holder.component.getModel()
                model.populateFromBundle(argument as BundleData)
                model.markDirty(true)
                AnimationHelper.applySunkEdge(holder.itemView, false)
            }
            // The receiver action runs before any reset. Then the wallet list is emptied and
            // marked as having more items again, but hasNext is set only if the list is a Wallets.
            // The selected wallet is cleared from the shared credentials and the footer's next
            // button is disabled, so the user must choose again.
            17 -> {
                val walletData = t as Wallet
                (receiver as MNAction).run()
                val fragment = argument as ExternalSelectWalletFragment
                val listModel = fragment.walletsListComposite.getModel()
                listModel.getWalletsList().clear()
                (listModel.getWalletsList() as? Wallets)?.setHasNext(true)
                ExternalOnboarding.userCredentials.clearSelectedWallet()
                val footer = fragment.viewModel.footerModel
                footer?.nextButtonEnabled = false
                footer?.markDirty()
                listModel.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
            }
            // Resets the list the same way as branch 17, but here the selection lives on the
            // fragment and becomes an empty Wallet. The argument action runs last, after the list
            // and button are marked dirty and the toast is shown.
            18 -> {
                val walletData = t as Wallet
                val fragment = receiver as LegacyInternalSelectWalletFragment
                val listModel = fragment.walletsListComposite.getModel()
                listModel.getWalletsList().clear()
                (listModel.getWalletsList() as? Wallets)?.setHasNext(true)
                fragment.selectedWallet = Wallet()
                val chipModel = fragment.nextButton.getModel()
                chipModel.markDisabled()
                chipModel.markDirty()
                listModel.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
                (argument as MNAction).run()
            }
            // The analytics event is sent before the model is marked busy and the purchase starts.
            // The plan goes by id only. Both outcome callbacks wrap the same incoming action.
            19 -> {
                val action = t as MNAction
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel",
                    "submit",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form_internal"
                )
                val confirmModel = receiver as ConfirmWalletModel
                confirmModel.markBusy()
                val bundle = confirmModel.bundle
                val plan = confirmModel.plan.getId()
                val wallet = confirmModel.wallet
                val fragment = argument as LegacyInternalWalletConfirmationFragment
                PaymentController.buyBundle(
                    fragment,
                    bundle,
                    plan,
                    wallet,
                    SwitchedAction(action, confirmModel, 11, fragment),
                    ActionResultConsumer(12, action)
                )
            }
            // Unlike branches 17, 18 and 21, this cast to Wallets is unconditional, so the list
            // must be a Wallets or a ClassCastException is thrown.
            20 -> {
                val walletData = t as Wallet
                Timber.d("Result from Create Wallet: $walletData")
                val listModel = receiver as WalletsListModel
                listModel.getWalletsList().clear()
                (listModel.getWalletsList() as Wallets).setHasNext(true)
                listModel.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
                (argument as MNAction).run()
            }
            // Same as branch 18, for InternalSelectWalletFragment.
            21 -> {
                val walletData = t as Wallet
                val fragment = receiver as InternalSelectWalletFragment
                val listModel = fragment.walletsListComposite.getModel()
                listModel.getWalletsList().clear()
                (listModel.getWalletsList() as? Wallets)?.setHasNext(true)
                fragment.selectedWallet = Wallet()
                val chipModel = fragment.nextButton.getModel()
                chipModel.markDisabled()
                chipModel.markDirty()
                listModel.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
                (argument as MNAction).run()
            }
            // Same as branch 19, for InternalWalletConfirmationFragment. The outcome callbacks use
            // different branch numbers, but the analytics labels are the same.
            22 -> {
                val action = t as MNAction
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel",
                    "submit",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form_internal"
                )
                val confirmModel = receiver as ConfirmWalletModel
                confirmModel.markBusy()
                val bundle = confirmModel.bundle
                val plan = confirmModel.plan.getId()
                val wallet = confirmModel.wallet
                val fragment = argument as InternalWalletConfirmationFragment
                PaymentController.buyBundle(
                    fragment,
                    bundle,
                    plan,
                    wallet,
                    SwitchedAction(action, confirmModel, 12, fragment),
                    ActionResultConsumer(16, action)
                )
            }
            // Nothing runs if the component's view is no longer available. A null image view or
            // drawable skips only the 300 ms cross-fade, and the fade is still marked ended. A
            // drawable that is not a TransitionDrawable makes the cast throw.
            23 -> {
                val animation = t as Animation
                val component = receiver as ExternalSplashBaseComponent
                if (component.isViewAvailable()) {
                    val foregroundView = argument as ImageView?
                    if (foregroundView != null) {
                        val drawable = foregroundView.getDrawable()
                        if (drawable != null) {
                            (drawable as TransitionDrawable).startTransition(300)
                        }
                    }
                    component.getModel().markFadeEnded()
                }
            }
            // The receiver string and the contact's phone are passed to the SMS app helper. The
            // button in t is not used.
            24 -> {
                val button = t as NavigationButtonModel
                val phone = (argument as ContactBody).getPhone()
                ExternalServiceHelper.openSmsApp(receiver as String, phone)
            }
            // A tap on a level that is not achieved does nothing. An achieved level opens its
            // detail screen with the id widened to Long, along with the fragment's space id.
            25 -> {
                val button = t as NavigationButtonModel
                val level = receiver as AmbassadorLevel
                if (level.isAchieved()) {
                    LevelDetailFragment
                        .create(level.getId().toLong(), (argument as UserLevelFragment).spaceId)
                        .show()
                }
            }
            // The camera comes from the dropdown, not from t. With the feature flag on, mirroring
            // is read from stored preferences, which default to true for the front camera and
            // false for the back. Any other or missing device gives false. With the flag off,
            // mirroring is true only for the front camera. For example: flag on, back camera, no
            // stored value gives false.
            26 -> {
                val device = t as MediaDevice
                val composite = receiver as LiveBroadcastMediaSetupComposite
                composite.getModel().selectedCamera = (argument as DropdownModel).getSelectedItem() as MediaDevice?
                composite.getModel().setCameraMirrored(
                    if (Network.current().isFeatureFlagEnabled(
                            TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID
                        )
                    ) {
                        val dropdownModel = argument
                        val selected = dropdownModel.getSelectedItem() as MediaDevice?
                        when (selected?.type) {
                            MediaDeviceType.VIDEO_FRONT_CAMERA ->
                                SharedPrefUtil.getBoolean(
                                    SharedPrefsConfig.liveFrontCameraMirroringEnabledKey,
                                    true
                                )
                            MediaDeviceType.VIDEO_BACK_CAMERA ->
                                SharedPrefUtil.getBoolean(
                                    SharedPrefsConfig.liveBackCameraMirroringEnabledKey,
                                    false
                                )
                            else -> false
                        }
                    } else {
                        val dropdownModel = argument
                        (dropdownModel.getSelectedItem() as MediaDevice?)?.type ==
                                MediaDeviceType.VIDEO_FRONT_CAMERA
                    }
                )
                // The checkbox in the composite's recycler is set to match the mirroring value
                // just stored, so the toggle shows the actual state.
                val checkboxModel = composite.recycler.model as CheckBoxModel
                checkboxModel.toggleChecked(composite.getModel().isCameraMirrored())
                checkboxModel.markDirty()
            }
            // Only a grant removes the permission from the pending set and recomputes the state. A
            // denial leaves the pending set as it is.
            27 -> {
                val granted = t as Boolean
                if (granted) {
                    val composite = receiver as PermissionsRequestComposite
                    composite.pendingPermissions
                        .remove(argument as DevicePermissionHandler.Permission)
                    composite.updatePermissions()
                }
            }
            // A new MNDebouncer is made on each call and its wrapped action runs at once, so no
            // lock is shared between calls. t is not used. The receiver model and argument avatar
            // go into a DeferredAction.
            28 -> {
                val payload = t as StackedAvatarModel
                val debouncer = MNDebouncer()
                debouncer.debouncedAction(
                    DeferredAction(
                        receiver as ExternalProfilePhotoFragmentModel,
                        argument as StackedAvatarModel,
                        19
                    )::run
                ).run()
            }
            else -> {
                // With a default avatar, tapping opens the camera to add a photo. Otherwise, the
                // avatar is cleared and saved, and the button stays busy until the commit
                // callbacks, which both wrap it, respond.
                val button = t as ButtonModel
                if (User.current().isDefaultAvatar()) {
                    (receiver as ExternalProfilePhotoFragmentModel)
                        .launchProfilePhotoCamera(true, PhotoCameraCallback(receiver, 1))
                } else {
                    val user = User.current()
                    user.clearAvatar()
                    button.markBusy()
                    user.commitChanges(
                        argument as SubscriptionHandler,
                        WalletSuccessAction(button, 3),
                        BusyStateConsumer(button, 8)
                    )
                    // The preview and button text are updated at once, without waiting for the
                    // commit to finish.
                    ExternalProfilePhotoFragmentModel
                        .clearPhotoPreview((receiver as ExternalProfilePhotoFragmentModel).photoPreviewModel)
                    receiver
                        .updateAddDeleteProfilePhotoButtonText(
                            receiver.addDeleteButtonModel,
                            true
                        )
                    // With the photo gone, the footer's next button becomes a skip action and is
                    // marked dirty to redraw.
                    val footer = receiver.footerModel
                    footer?.setNextButtonAsSkip()
                    receiver.footerModel?.markDirty()
                }
                // Runs on both paths, so the button redraws whether the camera opened or the
                // avatar was cleared.
                button.markDirty()
            }
        }
    }
}
