/*
 * Routes two-argument callbacks from text fields, text links, sign-in results, network calls, list
 * and avatar events to handling specific to one screen or component. The integer kind, fixed at
 * construction, picks one branch of acceptThrows. Each branch casts target and both arguments to
 * the types it expects, so pairing a kind with the wrong target or arguments throws
 * ClassCastException only when the callback fires. Most branches read state off the target, then
 * enable buttons, mark models dirty, navigate, or start network calls whose success and failure
 * lambdas forward to an action or consumer carried in the second argument. Any kind not listed,
 * including negatives, falls into the else branch, which requests an invite token for a deep link
 * context. Because the class is Serializable, serializing a dispatcher also serializes its target,
 * which fails if the target's class cannot be serialized.
 */
package app.dispatch3

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.LinkedInDialogHolder
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.ui.views.CustomTextView
import android.content.Intent
import timber.log.Timber
import java.io.Serializable

/**
 * Two-argument callback whose behaviour is selected by [kind], acting on [target].
 */
class CallbackDispatcher(val target: Any?, val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * No branch returns a value, so every effect goes through the target, static helpers such as
     * UrlUtil and NetworkPresenter, or callbacks passed in o1 and o2.
     */
    override fun acceptThrows(o1: Any?, o2: Any?) {
        when (kind) {
            0 -> {
                val input = o1 as EditModel?
                val t = o2 as String?
                val target = target as AboutMeSuggestionFragment
                // The button is enabled only when every edit field holds non-blank text. One field
                // holding only spaces keeps it disabled. With no edit components at all, all()
                // returns true and the button is enabled.
                val allFilled = target.editComponents.all { it.model.inputText.isNotBlank() }
                (target.buttonComponent.model as ButtonModel).markEnabled(allFilled)
            }
            1 -> {
                val input = o1 as EditModel?
                val t = o2 as String?
                val target = target as ExternalNetworkNameFragmentModel
                // Without a footer model the text change is ignored. With one, blank text such as
                // "  " disables the next button, and markDirty flags the model as changed.
                val footerModel = target.footerModel
                if (footerModel != null) {
                    footerModel.setNextButtonEnabled(!t!!.isBlank())
                    footerModel.markDirty()
                }
            }
            2 -> {
                val t = o1 as String
                val resultConsumer = o2 as MNConsumer<Boolean>
                val target = target as SettingsAccountFragment
                // Only an address that passes the validity check is written to the current user,
                // and commitChanges reports success as true or failure as false to the consumer.
                if (StringUtil.isValidEmailAddress(t)) {
                    val user = User.current()
                    user.email = t
                    user.commitChanges(
                        target,
                        { MNCallback.safeInvoke(resultConsumer, true) },
                        { MNCallback.safeInvoke(resultConsumer, false) }
                    )
                } else {
                    // Invalid input shows an error toast and reports false without touching the
                    // user, so the caller also gets an answer on this path.
                    ToastUtil.showError(R.string.error_email_invalid)
                    MNCallback.safeInvoke(resultConsumer, false)
                }
            }
            3 -> {
                val recyclerModel = o1 as RecyclerModel?
                val i = o2 as Int
                val target = target as FeedComposite
                // Only the scroll value i is forwarded, to the feed model, which signals it as a
                // scroll measured from the top.
                target.model.signalOnScrolledFromTop(i)
            }
            4 -> {
                val cardCarouselModel = o1 as DiscoveryCardCarouselModel?
                val allow = o2 as Boolean
                val target = target as SolmeBexCollectionFragment
                // The boolean from the carousel goes straight to the recycler component, turning
                // its touch interception on or off.
                target.recyclerComponent.toggleTouchIntercept(allow)
            }
            5 -> {
                val view = o1 as CustomTextView?
                val link = o2 as LinkInfo
                val target = target as CommentComponent
                // While the comment's video is still processing, link taps are dropped entirely:
                // no analytics event and no navigation.
                if (target.model.comment.isVideoProcessing()) return
                // Hashtag links are logged with comment as the source, then they are handled
                // through UrlUtil like any other URL.
                if (link.isHashtagDeeplink) {
                    LegacyAnalytics.sendEvent(
                        "click hashtag",
                        "click",
                        "hashtag",
                        "comment"
                    )
                }
                UrlUtil.handleUrl(link.url)
            }
            6 -> {
                val token = o1 as String?
                val expiresIn = o2 as Long?
                val target = target as LinkedInDialogHolder
                // On successful authorization the loading dialog closes before the result is
                // handed back.
                Timber.i("Authorize: Authentication Successful!")
                LoadingDialog.close()
                val dialog = target.dialog

                // The token and expiry travel under result_token and result_expires, with
                // result_success set to true. They are attached before dismiss, so the result is
                // already in place when the dialog closes.
                dialog.setReturnIntent(
                    Intent()
                    .putExtra("result_success", true)
                    .putExtra("result_token", token)
                    .putExtra("result_expires", expiresIn)
                )
                dialog.dismiss()
            }
            7 -> {
                val createWalletBody = o1 as CreateWalletBody
                val linkOutcomeConsumer = o2 as MNAction
                val target = target as ExternalSelectWalletFragment
                // Success and failure both run the same action, so the caller learns that the
                // create request finished but not which way.
                NetworkPresenter.createWallet(
                    target,
                    createWalletBody,
                    { linkOutcomeConsumer.run() },
                    { linkOutcomeConsumer.run() }
                )
            }
            8 -> {
                val createWalletBody = o1 as CreateWalletBody
                val linkOutcomeConsumer = o2 as MNAction
                val target = target as LegacyInternalSelectWalletFragment
                // Same flow as kind 7, with the legacy internal wallet screen as the network
                // call's owner.
                NetworkPresenter.createWallet(
                    target,
                    createWalletBody,
                    { linkOutcomeConsumer.run() },
                    { linkOutcomeConsumer.run() }
                )
            }
            9 -> {
                val wallet = o1 as Wallet
                val linkOutcomeConsumer = o2 as MNAction
                val target = target as WalletManagementFragment
                // The action is passed directly as the success callback and wrapped in a lambda as
                // the failure callback, so it runs after either outcome of the unlink.
                NetworkPresenter.unlinkWallet(
                    target, wallet, linkOutcomeConsumer,
                    { linkOutcomeConsumer.run() }
                )
            }
            10 -> {
                val createWalletBody = o1 as CreateWalletBody
                val linkOutcomeConsumer = o2 as MNAction
                val target = target as InternalSelectWalletFragment
                // Same flow as kind 7, with the internal wallet screen as the owner.
                NetworkPresenter.createWallet(
                    target,
                    createWalletBody,
                    { linkOutcomeConsumer.run() },
                    { linkOutcomeConsumer.run() }
                )
            }
            11 -> {
                val view = o1 as CustomTextView?
                val link = o2 as LinkInfo
                // Here target is an optional function. When present it receives every link and
                // UrlUtil is not called. When null the URL is opened directly.
                val target = target as ((LinkInfo) -> Unit)?
                if (target != null) {
                    target(link)
                } else {
                    UrlUtil.handleUrl(link.url)
                }
            }
            12 -> {
                val swapSlots = o1 as Int
                val otherSpace = o2 as LiveSpace?
                val target = target as GlobalLiveGalleryComponent
                // updateSlot is posted through AppUtil.runOnUiThread with the slot number from o1,
                // so the gallery changes on the UI thread.
                AppUtil.runOnUiThread {
                    target.updateSlot(swapSlots)
                }
            }
            13 -> {
                val model = o1 as ExternalScreeningQuestionsModel?
                val index = o2 as Int
                val target = target as ExternalScreeningQuestionsFragmentModel
                val headerModel = target.headerModel
                if (headerModel != null) {
                    // The index is zero-based and the header shows a one-based position. For
                    // example, index 2 with a question count of 5 shows the third question of 5.
                    headerModel.formatSecondaryTitleAsFraction(
                        index + 1,
                        ExternalOnboarding.requestAccess.questionCount
                    )
                    headerModel.markDirty()
                }
            }
            14 -> {
                val view = o1 as CustomTextView?
                val link = o2 as LinkInfo
                // Hashtag clicks in chat are logged with chat as the source before anything else
                // happens.
                if (link.isHashtagDeeplink) {
                    LegacyAnalytics.sendEvent(
                        "click hashtag",
                        "click",
                        "hashtag",
                        "chat"
                    )
                }
                val target = target as ChatTextComponent
                // The URL goes to the chat model's link signal instead of being opened here, so
                // the model decides how to handle it.
                target.model.signalLinkClicked(link.url)
            }
            15 -> {
                o1 as LegacyEditComponent?
                o2 as String?
                val target = target as EventMessageAllPopup
                // The casts only check the argument types. The popup is simply told that the
                // message text changed.
                target.onMessageTextChanged()
            }
            16 -> {
                val recyclerModel = o1 as AvatarBarModel?
                val avatar = o2 as Avatar?
                val target = target as InviteSpeakerFragment
                // Only avatars that are LiveAttendeeAvatar toggle a speaker. Null and every other
                // avatar type fail the as? cast and are ignored.
                val liveAttendee = avatar as? LiveAttendeeAvatar
                if (liveAttendee != null) {
                    val id = liveAttendee.id
                    target.toggleSelectedSpeaker(id)
                    // The whole list is redrawn so the toggled selection shows. A null adapter
                    // skips the redraw, but the selection still changes.
                    target.adapter?.notifyDataSetChanged()
                }
            }
            17 -> {
                val view = o1 as LegacyEditComponent?
                val text = o2 as String
                val target = target as ReadyToGoCreatorFragment
                val liveBroadcast = target.liveBroadcast
                // Every text change is written to the broadcast title, even blank text, while the
                // button is enabled only for non-blank text.
                liveBroadcast.setTitle(MNString.fromString(text))
                (target.buttonComponent.model as LegacyButtonModel).markEnabled(!text.isBlank())
            }
            18 -> {
                val recyclerModel = o1 as InternalScreeningQuestionsModel?
                val index = o2 as Int
                val target = target as InternalScreeningQuestionsFragmentModel
                // The reported zero-based index is passed unchanged, so the fragment model decides
                // how it shows the position.
                target.updateQuestionPosition(index)
            }
            19 -> {
                val recyclerModel = o1 as AvatarBarModel?
                val avatar = o2 as Avatar?
                val target = target as ConversationMemberFragment
                if (avatar != null) {
                    val person = avatar.person
                    // Tapping an avatar in the bar deselects that member and redraws the list. A
                    // null avatar does nothing.
                    target.deselectMember(person)
                    target.adapter.notifyDataSetChanged()
                }
            }
            20 -> {
                val chain = o1 as MNAction
                val id = o2 as MNConsumer<Boolean>
                val target = target as GlobalFeedFragment
                // The four boolean flags are passed as given. When the refresh completes, the
                // chained action runs first, then the consumer receives true.
                App.refresh(target, {
                    chain.run()
                    MNCallback.safeInvoke(id, true)
                }, false, true, true, true)
            }
            21 -> {
                val adapterNewRow = o1 as Int?
                val totalRows = o2 as Int?
                val target = target as PostFragment
                // While a make-it-better result is being applied, row changes are ignored so the
                // toolbar is not reset midway.
                if (target.isApplyingMakeItBetter) return

                // Equal values, for example 4 and 4, hide the make-it-better button, menu and undo
                // button and clear the history. Different values, such as 3 and 4 or one null,
                // show only the button. Two nulls count as equal and take the hiding path.
                if (adapterNewRow == totalRows) {
                    target.composerToolbar.toggleMakeItBetterButton(false)
                    target.composerToolbar.toggleMakeItBetterMenu(false)
                    target.composerToolbar.toggleMakeItBetterUndoButton(false)
                    target.makeItBetterHistory.clear()
                } else {
                    target.composerToolbar.toggleMakeItBetterButton(true)
                }
            }
            22 -> {
                val presenceBarComponent = o1 as LegacyPresenceBarComponent?
                val item = o2 as LegacyAvatarBarModel.Item
                val target = target as BaseInfoFragment<*>
                // Lite versions and plan description screens ignore presence taps.
                if (target.isLiteVersion || target is BaseAboutPlanFragment<*>) {
                    return
                }
                val dataTag = item.dataTag
                // The item's data tag must be a MemberData, otherwise this cast throws, and its id
                // selects the profile that is opened.
                val personData: PersonTinyData = dataTag as MemberData
                Timber.d("Launching Member Profile %s", personData.id)
                FragmentNavigator.showFragment(
                    ProfileFragment.createForUser(
                        personData.id
                    )
                )
            }
            23 -> {
                val data = o1 as MNAction
                val id = o2 as MNConsumer<*>?
                val target = target as BaseComponent<*, *>
                // The handler removes itself, so it must be declared before it is built
                lateinit var handler: MNConsumer<Boolean>
                // The handler ignores busy signals. On the first signal that the model is no
                // longer busy, it unregisters itself before running the action, so later idle
                // signals do not run the action again.
                handler = MNConsumer { isBusy: Boolean ->
                    if (!isBusy) {
                        target.model.removeOnBusyHandler(handler)
                        data.run()
                    }
                }
                // Registration is the last step, so the action waits for the model to report that
                // it is no longer busy.
                target.model.addOnBusyHandler(handler)
            }
            24 -> {
                val view = o1 as CustomTextView
                val link = o2 as LinkInfo
                val target = target as TextComponent
                // A link handler on the component takes precedence and receives the component
                // along with the link. Without one, the URL is opened directly.
                if (target.linkClickHandler != null) {
                    target.linkClickHandler!!.accept(target, link)
                } else {
                    UrlUtil.handleUrl(link.url)
                }
            }
            25 -> {
                val view = o1 as CustomTextView?
                val link = o2 as LinkInfo
                // The URL is logged, then passed to the toast model's link signal rather than
                // opened here.
                Timber.d("Link Clicked: ${link.url}")
                val target = target as ToastComponent
                target.model.signalLinkClicked(link.url)
            }
            26 -> {
                val priceBreakdownComposite = o1 as PriceBreakdownComposite?
                val planSwitched = o2 as Boolean
                Timber.d("Plan Switch Toggled: %s", planSwitched)
                val driver = target as PriceBreakdownDriver
                val data: PriceBreakdownPayload = driver.payload
                // While tax is being calculated the plan is left as it is, but onPlanChanged below
                // still fires with the current plan.
                if (driver.isCalculatingTax) {
                    Timber.d("Cannot toggle plans when tax is being calculated. The UI is supposed to be disabled")
                } else {
                    // true selects the bundle's second plan and false its first.
                    data.planData = if (planSwitched) data.bundleData.secondPlan else data.bundleData.firstPlan
                    // The breakdown is refreshed here only when fetchTaxIfNeeded returns false.
                    if (!driver.fetchTaxIfNeeded()) {
                        driver.refreshBreakdown(true)
                    }
                }
                // Listeners are told about the plan on every toggle, whether or not it changed. A
                // null listener is skipped.
                driver.onPlanChanged?.accept(data.planData)
            }
            27 -> {
                // The argument order is reversed here: the index comes first and the view second.
                // The index picks a choice from the draft poll, so an index outside choicesList
                // throws.
                val index = o1 as Int
                val view = o2 as PollChoiceComponent
                val model = view.model as PollChoiceModel
                val choice = (target as DraftPoll).choicesList[index]
                model.setChoice(choice)
            }
            28 -> {
                val model = o1 as AvatarBarModel?
                val avatar: Avatar? = o2 as Avatar?
                if (avatar != null) {
                    val person = avatar.person
                    if (person != null) {
                        // The target is cast only after a non-null avatar with a non-null person
                        // is confirmed. Other taps return without touching the component.
                        val cardsComponent: PeopleExplorerComponent = target as PeopleExplorerComponent
                        // The tapped person is matched against peopleList by id. Without a match
                        // an empty MemberData is stored, which clears the selection.
                        cardsComponent.model.selectedAvatar = (cardsComponent.model as PeopleExplorerComponentModel)
                            .peopleList
                            .firstOrNull { member -> member.id == person.id } ?: MemberData()
                        cardsComponent.model.markDirty()

                        // isNotEmpty tells a real match from the empty fallback, so analytics are
                        // logged only when a listed member was selected, using that member's id.
                        if (cardsComponent.model.selectedAvatar.isNotEmpty()) {
                            cardsComponent.buildAnalyticsEvent(
                                ClickEvent.MEMBERS_EXPLORE_DETAIL_DISPLAY_USER,
                                ObjectType.USER,
                                cardsComponent.model.selectedAvatar.id.toString()
                            )
                                .logEvent()
                        }
                    }
                }
            }
            else ->
            {
                // o1 is an action run when the invite token request succeeds, and o2 is a consumer
                // that receives the failure value.
                val outgoingBundle = o1 as MNAction
                val targetId = o2 as MNConsumer<Any?>
                // The main activity serves as the context, and the target must be a
                // DeepLinkContext that supplies the invite source and token parameter.
                NetworkPresenter.getInviteToken(
                    MBApplication.getMainActivity(), (target as DeepLinkContext).inviteSource, target.inviteTokenParam,
                    { outgoingBundle.run() },
                    { targetId.accept(it) }
                )
            }
        }
    }
}
