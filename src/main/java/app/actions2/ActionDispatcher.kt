/*
 * Maps an integer code to one UI action on an untyped target, so a single serializable object can
 * stand in for many click, navigation, billing and layout handlers. The caller builds it with the
 * target object and the code. runThrows then casts target to the type that code expects and calls
 * into that object's model, navigator or controller. No state is kept beyond the two constructor
 * values, so target and actionType must agree for any branch to work.
 */
package app.actions2

import androidx.fragment.app.DialogFragment
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.ActionCallback
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalRalraZoFragment
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand
import app.adapters.ActionConsumer
import app.callbacks3.BillingAction
import app.composer.handlers.MultiConsumer
import app.ui.bindings.WellaToComposable
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable action that runs one of several UI handlers on [target], chosen by [actionType].
 */
class ActionDispatcher(
	val target: Any,
	val actionType: Int
) : MNAction, Serializable {
	/**
	 * Each branch casts target before using it, so a target of the wrong type throws
	 * ClassCastException out of this method rather than being ignored; callers must pair each code
	 * with the type its branch expects.
	 */
	override fun runThrows() {
		// Codes 0 to 28 select named branches; every other value, negative ones included, falls to
		// the else branch and is treated as a SmallCompletePromptView click.
		when (actionType) {
			0 -> with(target as FileAttachmentComponent) {
				// Codes 9, 12, 13, 19, 20 and 22 to 28 follow the same pattern: a click handler
				// registered on the model takes precedence and replaces the default action
				// entirely, and only without one does the component do its own work, here a
				// background download.
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					AssetHandler.downloadFileInBackground(FileAttachment.asAssetData(model.fileAttachment))
				}
			}
			1 -> with(target as ActionCallback) { PaymentController.onBundleBuyOrCancel(this) }
			2 -> with(target as ProfilePromptSetContainerComponent) {
				model.feedHost.toggleHostScrollIntercept(true)
			}
			3 -> with(target as CollapsibleContainerComponent) {
				reRenderHeader()
				if (model.pendingExpandCollapseAnimation) model.signalExpansionEvent()

				// beginDelayedTransition must run before the padding and visibility changes below,
				// because it records the current layout so that those changes animate with a Fade
				// instead of jumping.
				TransitionManager.beginDelayedTransition(binding.expandedContainer, Fade())

				// An expanded container gets 16dp top and bottom padding and a collapsed one gets
				// 0, so collapsed content adds no vertical space.
				val paddingRes = if (model.isExpanded()) R.dimen.pixel_16dp else R.dimen.pixel_0dp
				rootView.alterPaddingRes(top = paddingRes, bottom = paddingRes)

				binding.expandedContainer.visible(model.isExpanded())
			}
			4 -> with(target as ImageBoxComponent) { binding().root.gone() }
			5 -> with(target as ImageComponent) { listener?.accept(this) }
			6 -> with(target as LegacyEditComponent) {
				// Suspended events or a disabled model end the branch silently, and both checks
				// come before focus, so a blocked edit never gains focus.
				if (model.areEventsSuspended()) return@with
				if (!model.isEnabled) return@with

				// Focus is requested first, so it is already in place when the click listener
				// runs.
				requestFocus()
				invokeClickListener(false)
			}
			// The wrapper is built on the calling thread, but it is invoked only inside the block
			// handed to AppUtil.runOnUiThread.
			7 -> WellaToComposable(target as TruncatableHtmlComposite, 16).let { AppUtil.runOnUiThread { it.invoke() } }
			// Requests the camera permission with a new ActionConsumer(17) as its callback; the
			// cast only enforces the target type.
			8 -> (target as LargeAvatarPromptCard).let {
				DevicePermissionHandler.handlePermission(ActionConsumer(17), DevicePermissionHandler.Permission.CAMERA)
			}

			9 -> with(target as CollectionLinkAttachmentComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					// The read event is sent before navigation, then the collection screen is
					// opened by its collectionId.
					model.collectionAttachment.sendReadEventForEmbeddedLink()
					sendNavigationCommand(NavigateToSolmeBexCollection(model.collectionAttachment.collectionId))
				}
			}

			// Without an active external onboarding this branch does nothing, not even the cast,
			// so a wrong target type goes unnoticed for this code until onboarding is active.
			10 -> if (ExternalOnboarding.isActive()) {
				Timber.d("Plan Name Clicked")
				FragmentNavigator.showFragment(ExternalRalraZoFragment.createLite((target as PriceBreakdownDriver).binding.bundleData))
			}
			11 -> FragmentNavigator.showDialog(target as DialogFragment)
			12 -> with(target as EventLinkAttachmentDefaultComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					// The read event is sent first, then the url is handed to UrlUtil with its
					// default options; the other link attachment codes repeat this with their own
					// attachment field.
					model.eventLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.eventLinkAttachment.url)
				}
			}

			13 -> with(target as EventLinkAttachmentSmallComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.eventLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.eventLinkAttachment.url)
				}
			}
			14 -> with(target as ExternalRalraZoFragment) {
				// Opens a members list titled with the hosts string, scoped to this fragment's
				// space id and filtered by the hosts_moderators query option.
				FragmentNavigator.showFragment(
					GeneralMembersListFragment.forBundleMembersFiltered(
						this.resolveString(R.string.hosts), space.id,
						MemberQueryOptions.create("hosts_moderators")
					)
				)
			}
			15 -> (target as InternalRalraZoFragment).addBottomSpacer()
			16 -> {
				// Example of precedence: a user who both needs payment authorization and is past
				// due on an Apple subscription goes to launchPurchases only. The browser link and
				// action.run() happen only when authorization is not needed.
				val isRunPendingCheckout = User.current().needsPaymentAuthorization()
				val action = target as BillingAction

				when {
					isRunPendingCheckout -> PaymentController.launchPurchases(action)
					User.current().isPastDueSubscriptionApple() -> {
						// Opens the management link and then runs the action directly, unlike the
						// other two cases, which hand the action to PaymentController.
						AppUtil.launchBrowser(AppConfig.subscriptionAppleManageLink)
						action.run()
					}
					else -> PaymentController.launchBillingInfo(action)
				}
			}

			17 -> {
				(target as MainFragment)
					.host()
					.rerenderView()
			}

			18 -> with(target as ComposerComponentModel) {
				markDirty()
			}

			19 -> with(target as ExternalLinkAttachmentDefaultComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.externalLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.externalLinkAttachment.url)
				}
			}
			20 -> with(target as ExternalLinkAttachmentSmallComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.externalLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.externalLinkAttachment.url)
				}
			}
			21 -> with(target as User) {
				// Opens the user's greetingPopupUrl with both flags false and a MultiConsumer(2)
				// as the result handler.
				UrlUtil.handleUrl(greetingPopupUrl, false, false, MultiConsumer(2))
			}
			22 -> with(target as InternalLinkAttachmentDefaultComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.internalLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.internalLinkAttachment.url)
				}
			}
			23 -> with(target as InternalLinkAttachmentSmallComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.internalLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.internalLinkAttachment.url)
				}
			}
			24 -> with(target as NavigationBuilder) {
				// onComplete may be null and is then skipped. When set, it runs before the loading
				// dialog closes, and the dialog closes only when closeLoading is true.
				onComplete?.run()
				if (closeLoading) LoadingDialog.close()
			}
			25 -> with(target as PlanLinkAttachmentDefaultComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.planLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.planLinkAttachment.url)
				}
			}
			26 -> with(target as PlanLinkAttachmentSmallComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.planLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.planLinkAttachment.url)
				}
			}
			27 -> with(target as PollLinkAttachmentDefaultComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.pollLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.pollLinkAttachment.url)
				}
			}
			28 -> with(target as PollLinkAttachmentSmallComponent) {
				if (model.hasClickHandler()) {
					model.signalClick()
				} else {
					model.pollLinkAttachment.sendReadEventForEmbeddedLink()
					UrlUtil.handleUrl(model.pollLinkAttachment.url)
				}
			}
			else -> SmallCompletePromptView.onClick(target as SmallCompletePromptView)
		}
	}
}
