/*
 * Callback that carries two untyped references, receiver and target, and an integer caseId, and on
 * acceptThrows runs the one handler selected by caseId. Each handler casts receiver, target and
 * the two call arguments to the types it expects, so the constructor that builds an instance fixes
 * which argument types are valid for later calls. The handlers cover text-field and footer updates
 * during onboarding, notification settings, the debug console, wallet creation, debouncing,
 * new-user session setup, GIF picking, bundle purchase results, course loading and event
 * instances. Several handlers hand work on to other callbacks, network calls or the UI thread
 * instead of finishing it here.
 */
package app.consumers

import app.handlers.SwitchConsumer
import app.dispatch.DeferredAction
import app.handlers2.InviteClickAction
import app.handlers2.MultiBranchConsumer
import app.callbacks3.ActionDispatcher
import app.bootstrap.SessionResultConsumer
import settings.callbacks.NotificationErrorCallback
import debounce.DebounceResetAction
import format.FloatInterpolation
import text.TextJoin
import events.EventClickHandler
import events.EventErrorHandler

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.NavigationAction
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ConsoleView
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import okhttp3.internal.toLongOrDefault

import timber.log.Timber

// One shared callback class; caseId selects which of the handlers below runs.
class SwitchedBiConsumer : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * Chooses the branch in acceptThrows; values 0 to 19 have their own branches, and every other
     * value falls through to the event-instance branch.
     */
    @JvmField val caseId: Int
    /**
     * Untyped on purpose, because its type depends on caseId; a value of the wrong type only fails
     * when acceptThrows casts it.
     */
    @JvmField val target: Any?
    @JvmField val receiver: Any?

    constructor(receiver: Any?, target: Any?, caseId: Int) {
        // General constructor; the caller must pair caseId with a receiver and target of the types
        // that branch casts to.
        this.caseId = caseId
        this.target = target
        this.receiver = receiver
    }

    /**
     * Typed shortcut for case 4, so the EditModel and the sign-up model cannot be passed in the
     * wrong order.
     */
    constructor(target: EditModel, receiver: ExternalSignUpFragmentModel) {
        caseId = 4
        this.target = target
        this.receiver = receiver
    }

    override fun acceptThrows(first: Any?, second: Any?) {
        val receiver = this.receiver
        val target = this.target
        when (caseId) {
            // Enables the next button only when the edit field holds non-blank text, then marks
            // the footer dirty; both steps are skipped when there is no footer.
            0 -> {
                val fragmentModel = receiver as ExternalNetworkListPromptFragmentModel
                val footerModel = fragmentModel.footerModel
                if (footerModel != null) {
                    footerModel.nextButtonEnabled = (target as EditModel).inputText.isNotBlank()
                }
                val footerModel2 = fragmentModel.footerModel
                footerModel2?.markDirty()
                return
            }
            // The receiver is marked busy before target runs, and the SwitchConsumer given to
            // target wraps both that model and the caller's consumer, so the final result can
            // reach them both.
            1 -> {
                val settingsEditModel = first as SettingsEditModel
                val consumer = second as MNConsumer<Any?>
                val settingsEditModel2 = receiver as SettingsEditModel
                settingsEditModel2.markBusy()
                val dirtyText = settingsEditModel.dirtyText
                MNCallback.safeInvoke(target as MNBiConsumer<Any?, Any?>, dirtyText, SwitchConsumer(settingsEditModel2, consumer, 22))
                return
            }
            // Saves the flag on the current user's local settings, then reloads the list so it
            // shows the new value.
            2 -> {
                val enabled = second as Boolean
                val currentUser = User.current()
                val id = (receiver as NotificationSetting).id
                currentUser.setNotificationSettingFlag(id, enabled)
                (target as SettingsNotificationsFragment).reloadNotifications(false)
                return
            }
            // An id that cannot be parsed becomes -1L, so "abc" sends -1L to the server. The
            // reload runs right after the request is issued, not from its success or error
            // callbacks.
            3 -> {
                val enabled = second as Boolean
                val longOrDefault = (target as NotificationSettingsData).id.toLongOrDefault(-1L)
                val fragment = receiver as SettingsNotificationsFragment
                NetworkPresenter.updateSpaceNotificationSetting(MBApplication.getMainActivity(), longOrDefault, enabled, InviteClickAction(longOrDefault, enabled), NotificationErrorCallback(longOrDefault, 1))
                fragment.reloadNotifications(false)
                return
            }
            // Errors are cleared only once the field has lost focus; the submit button is enabled
            // in both cases.
            4 -> {
                val hasFocus = (target as EditModel).hasFocus
                val fragmentModel2 = receiver as ExternalSignUpFragmentModel
                if (!hasFocus) {
                    fragmentModel2.clearErrors()
                }
                fragmentModel2.submitButton.markEnabled(true)
                return
            }
            // The order is: run the typed command against the fragment, write a new console line,
            // then clear the busy state.
            5 -> {
                val text = second as String
                val fragment = receiver as DebugConsoleFragment
                val viewContext = fragment.viewContext
                DebugConsole.execute(viewContext, text, fragment)
                (target as ConsoleView).writeLine()
                fragment.setBusy(false)
                return
            }
            // Builds the wallet body from the message and signature passed in and the provider's
            // value, then hands it to the UI thread instead of using it on the calling thread.
            6 -> {
                val message = first as String
                val signature = second as String
                val createWalletBody = CreateWalletBody()
                createWalletBody.message = message
                createWalletBody.signature = signature
                createWalletBody.provider = (receiver as WalletProvider).value
                AppUtil.runOnUiThread(DeferredAction(target as WalletsListComposite, createWalletBody, 6))
                return
            }
            // A null or blank text disables the next button and also clears any error on the
            // field: hasError is set to false, the left message is emptied, and "LEFT_MESSAGE" is
            // reported as changed so views redraw it.
            7 -> {
                val text = second as String?
                val fragmentModel3 = receiver as ExternalForgotPasswordPromptFragmentModel
                val footerModel3 = fragmentModel3.footerModel
                if (footerModel3 != null) {
                    footerModel3.nextButtonEnabled = text.isNotBlankOrNull()
                }
                val footerModel4 = fragmentModel3.footerModel
                footerModel4?.markDirty()
                if (text.isNullOrBlank()) {
                    val editModel = target as EditModel
                    editModel.hasError = false
                    editModel.leftMessageText = MNString.EMPTY
                    editModel.markPropertyChanged("LEFT_MESSAGE")
                    return
                }
                return
            }
            // Drops the call while the debouncer is locked. Otherwise it locks, calls target with
            // both arguments, then schedules the unlock, so a burst of calls runs target at most
            // once per lock.
            8 -> {
                val debouncer = receiver as MNDebouncer
                if (debouncer.locked) {
                    return
                }
                debouncer.locked = true
                (target as (Any?, Any?) -> Any?).invoke(first, second)
                debouncer.scheduleUnlock()
                return
            }
            // Locks the same way as case 8 but does not call scheduleUnlock itself; target gets a
            // DebounceResetAction built from the debouncer as its third argument.
            9 -> {
                val debouncer = receiver as MNDebouncer
                if (debouncer.locked) {
                    return
                }
                debouncer.locked = true
                val resetAction = DebounceResetAction(debouncer, 5)
                (target as (Any?, Any?, Any?) -> Any?).invoke(first, second, resetAction)
                return
            }
            // Sends the wallet-creation request for the fragment with two result handlers, one
            // built from the list model and the action and one from the action alone.
            10 -> {
                val createWalletBody2 = first as CreateWalletBody
                val action = second as MNAction
                NetworkPresenter.createWallet(receiver as WalletManagementFragment, createWalletBody2, MultiBranchConsumer(target as WalletsListModel, action, 20), ActionResultConsumer(13, action))
                return
            }
            // The index may be null; it is passed as is to the lambda that runs on the UI thread.
            11 -> {
                val index = first as Int?
                AppUtil.runOnUiThread(LocationGuessClickLambda(index, receiver as GlobalLiveGalleryComponent, 2, target as GlobalLiveGalleryModel))
                return
            }
            // Records the answer in the external onboarding access request under the question's
            // id, then lets the screen recompute whether submit is enabled.
            12 -> {
                val answer = second as String
                val requestAccess = ExternalOnboarding.requestAccess
                requestAccess.answerQuestion((receiver as RequestAccessQuestionData).id, answer)
                (target as ExternalScreeningQuestionsFragmentModel).updateSubmitEnabled()
                return
            }
            // The order matters: the new user becomes AppSession.currentUser and is marked new
            // before the session is promoted and finalized with the string value, and only then is
            // network data fetched. The first argument must be non-null, because `!!` throws
            // NullPointerException otherwise.
            13 -> {
                val value = first as String?
                val userData = second as UserData
                val newUser = User.from(userData)
                AppSession.currentUser = newUser
                newUser.markAsNewUser()
                val email = AppSession.currentUser.email
                Timber.Forest.d(FloatInterpolation.concatBuilder(AppSession.currentUser.id, "New User: ", email, " (").append(")").toString())
                AppSession.promoteIntermediateToCurrent()
                AppSession.finalizeNewSession(value!!)
                Timber.Forest.d("Refreshing Network...")
                AppSession.fetchCurrentNetworkData(SessionResultConsumer(23, target as MNConsumer<Any?>), receiver as SubscriptionHandler)
                return
            }
            // Same as case 12, but writes to the internal onboarding access request and updates
            // the internal screening model.
            14 -> {
                val answer = second as String
                val requestAccess = InternalOnboarding.requestAccess
                requestAccess.answerQuestion((receiver as RequestAccessQuestionData).id, answer)
                (target as InternalScreeningQuestionsFragmentModel).updateSubmitEnabled()
                return
            }
            // The attachment consumer is stored on the fragment before the GIF picker opens, so
            // the picker's result has a consumer waiting for it.
            15 -> {
                val consumer = second as MNConsumer<Any?>
                val baseConversationDetailFragment = receiver as BaseConversationDetailFragment
                baseConversationDetailFragment.attachmentConsumer = consumer
                FragmentNavigator.showFragmentForResult(GifPickerPopup.create(baseConversationDetailFragment.conversation.draftRepositoryKey, (target as ComposerBarModel).analyticsContext))
                return
            }
            // Same flow as case 15, but for the legacy conversation fragment.
            16 -> {
                val consumer = second as MNConsumer<Any?>
                val legacyBaseConversationDetailFragment = receiver as LegacyBaseConversationDetailFragment
                legacyBaseConversationDetailFragment.attachmentConsumer = consumer
                FragmentNavigator.showFragmentForResult(GifPickerPopup.create(legacyBaseConversationDetailFragment.conversation.draftRepositoryKey, (target as ComposerBarModel).analyticsContext))
                return
            }
            // Purchase result for a bundle: every handled ordinal runs the action first. On
            // success a bundle with exactly one product navigates to that product's space, so a
            // bundle of 3 products stays on the current screen.
            17 -> {
                val status = first as InternalOnboardingResultStatus
                val commandError = second as CommandError
                val action = receiver as MNAction
                val bundleData = target as BundleData
                // Ordinal 0 completes the purchase, 1 reports the error, the rest only finish the action.
                when (status.ordinal) {
                    0 -> {
                        action.run()
                        PaymentController.onPurchaseSuccessful(bundleData)
                        if (bundleData.products.size == 1) {
                            sendNavigationCommand(NavigateToSpace(bundleData.products.first().id))
                            return
                        }
                        return
                    }
                    1 -> {
                        action.run()
                        // Status 410 shows the "plan no longer available" info dialog with the
                        // bundle name; any other error is logged and shown as a generic error
                        // dialog.
                        if (commandError.isStatus(410)) {
                            DialogUtil.showInfo(MNString.fromStringRes(R.string.plan_no_longer_available_template, bundleData.name), onDismissed = NavigationAction(23))
                            return
                        } else {
                            Timber.Forest.w("Could not purchase the bundle: %s", commandError.message)
                            DialogUtil.showError(commandError)
                            return
                        }
                    }
                    // Ordinals 2 to 4 only run the action, and any higher ordinal throws
                    // NoWhenBranchMatchedException.
                    2, 3, 4 -> action.run()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Applies progress before content, and only then runs the completion action, so the
            // action sees a course that already holds both.
            18 -> {
                val data = first as CourseProgressData
                val listData = second as ListData<*>
                val courseImpl = receiver as CourseImpl<*>
                courseImpl.updateCourseProgress(data)
                courseImpl.setCourseContent(listData)
                (target as MNAction).run()
                return
            }
            // Same outcome handling as case 17, but the popup's bundle is used, the button is
            // reset to idle instead of running an action, and a 410 dialog dismisses through
            // ActionDispatcher(0).
            19 -> {
                val status = first as InternalOnboardingResultStatus
                val commandError = second as CommandError
                val buttonGutterModel = receiver as ButtonGutterModel
                val productListPopup = target as ProductListPopup
                // Ordinal 0 completes the purchase, 1 reports the error, the rest only reset the button.
                when (status.ordinal) {
                    0 -> {
                        buttonGutterModel.markIdle()
                        PaymentController.onPurchaseSuccessful(productListPopup.bundle)
                        if (productListPopup.bundle.products.size == 1) {
                            sendNavigationCommand(NavigateToSpace(productListPopup.bundle.products.first().id))
                            return
                        }
                        return
                    }
                    1 -> {
                        buttonGutterModel.markIdle()
                        if (commandError.isStatus(410)) {
                            DialogUtil.showInfo(MNString.fromStringRes(R.string.plan_no_longer_available_template, productListPopup.bundle.name), onDismissed = ActionDispatcher(0))
                            return
                        } else {
                            Timber.Forest.w("Could not purchase the bundle: %s", commandError.message)
                            DialogUtil.showError(commandError)
                            return
                        }
                    }
                    2, 3, 4 -> buttonGutterModel.markIdle()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // The second argument must be a String holding serialized calendar data. An empty
                // result does nothing; otherwise a dark loading dialog appears and the event
                // fetches the instance at the parsed index, with click and error handlers bound to
                // the composite.
                val rtaCalendarData = JsonConverter.deserializeRtaCalendarData((second as Serializable) as String)
                if (rtaCalendarData.isNotEmpty()) {
                    Timber.Forest.d(TextJoin.join("Switching to Instance ", rtaCalendarData.instanceIndex))
                    LoadingDialog.showDark()
                    val instanceIndex = rtaCalendarData.instanceIndex
                    val composite = target as EventComposite
                    (receiver as Event).fetchInstance(composite, instanceIndex, EventClickHandler(composite, 1), EventErrorHandler(composite, 2))
                    return
                }
                return
            }
        }
    }

}
