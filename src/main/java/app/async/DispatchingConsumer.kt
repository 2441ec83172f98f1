/*
 * Routes one callback to one of many unrelated handlers: `acceptThrows` switches on `kind`, and
 * the untyped slots `first` to `fourth` hold the values each branch casts back to concrete types.
 * The secondary constructors only reorder their arguments into those slots, and some of them also
 * fix `kind` to 19, 23, 16, 1 or 10. The branches cover poll answers, request-access fallbacks,
 * category text edits, plan bundle carousels, privacy consent, chained and parallel task failures,
 * HTTP error translation, event RSVP prompts, comment threads and deleting an introduction post.
 * Any `kind` without its own branch, including 23, ends in the coursework branch. A slot whose
 * contents do not match the casts of its `kind` throws `ClassCastException` only when the callback
 * fires.
 */
package app.async

import app.assets.AssetRunnable
import app.assets.RequestAccessQuestionsCallback
import app.bootstrap.UserRefreshCallback
import app.binding.CallbackDispatcher
import app.chat.callbacks.CallbackInvoker
import app.comment.events.CommentComponentCallback
import app.consumers.LocationGuessClickLambda
import consumers.PlanSelectionConsumer
import app.consumers.RecyclerRenderTask
import app.dispatch2.SwitchedAction
import app.handlers.SwitchAction
import app.handlers.SwitchConsumer
import app.livebroadcast.FragmentAction
import app.actions3.DispatchAction
import app.plans.PlanSelectionCallback
import settings.callbacks.SwitchableAction
import app.ui.actions.UiAction
import callbacks.ResultDispatchConsumer
import user.callbacks.DeleteErrorConsumer
import user.callbacks.EventRsvpCallback
import user.callbacks.IntroductionDeclinedAction
import user.callbacks.IntroductionDeleteCallback

import android.content.Intent
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.SuspendAction
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryViewHolder
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.profile.screens.MultiActionCallback
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView

import java.io.IOException
import java.io.Serializable

import kotlin.jvm.internal.Ref

import retrofit2.HttpException

import timber.log.Timber

/**
 * What each slot means depends on `kind`, so building an instance with one `kind` and slots
 * arranged for another compiles fine and fails only inside `acceptThrows`.
 */
class DispatchingConsumer(
	val kind: Int,
	val first: Any?,
	val second: Any?,
	val third: Any?,
	val fourth: Any?
) : MNConsumer<Any?>, Serializable {
	/**
	 * The handler goes to `second` and the consumer to `fourth`, while `third` keeps its position;
	 * for example `(h, a, b, c, 5)` yields kind 5 with first=a, second=h, third=b, fourth=c.
	 */
	constructor(handler: SubscriptionHandler, first: Any?, third: Any?, consumer: MNConsumer<*>, kind: Int) : this(kind, first, handler, third, consumer)
	/**
	 * The consumer lands in `third` and the action in `fourth`, which is the order the kinds 0, 1,
	 * 16 and 22 read as error consumer and follow-up action.
	 */
	constructor(first: Any?, second: Any?, action: MNAction, consumer: MNConsumer<*>, kind: Int) : this(kind, first, second, consumer, action)

	/**
	 * Fixes kind 19 with event=first, handler=second, onSuccess=third, onError=fourth, matching
	 * the argument order that branch passes to `onPassDataFetched`.
	 */
	constructor(event: Event, onSuccess: MNConsumer<*>, onError: MNConsumer<*>, handler: SubscriptionHandler) : this(19, event, handler, onSuccess, onError)
	/**
	 * Kind 23 has no case of its own and is handled by the trailing else branch, which reads
	 * model=first, handler=second, action=third and next=fourth.
	 */
	constructor(model: CourseworkCompositeModel, next: MNAction, handler: SubscriptionHandler, action: MNAction) : this(23, model, handler, action, next)
	/**
	 * Fixes kind 16 with task=first, executor=second, onError=third, onComplete=fourth for the
	 * chained failure branch.
	 */
	constructor(task: ChainedExecutor.ChainedTask, onError: MNConsumer<*>, executor: ChainedExecutor, onComplete: MNAction) : this(16, task, executor, onError, onComplete)
	/**
	 * Fixes kind 1, storing the access object in `first` even though the constructor takes it
	 * third.
	 */
	constructor(handler: SubscriptionHandler, onError: MNConsumer<*>, access: ExternalRequestAccess, onSuccess: MNAction) : this(1, access, handler, onError, onSuccess)
	/**
	 * Fixes kind 10; the error captured here in `first` is the one handed to
	 * `UserRefreshCallback`, not the value later passed to `acceptThrows`.
	 */
	constructor(handler: SubscriptionHandler, error: CommandError, onSuccess: MNAction, onError: MNConsumer<*>) : this(10, error, handler, onError, onSuccess)

	/**
	 * `obj` is the value delivered by whoever invokes this consumer, and its type differs per
	 * `kind`: an answer, an error, a list, a flag, a throwable and so on.
	 */
	override fun acceptThrows(obj: Any?) {
		when (kind) {
			// Poll answer chosen: `first` is the card, `second` the handler, `third` the error
			// consumer, `fourth` the action run after the choice is applied.
			0 -> {
				val choice = obj as AnswerData
				val card = first as PollCard

				val mnAction = fourth as MNAction
				// Built before the branch so that both the refetch path and the local path finish
				// through the same follow-up action.
				val thenUpdate = SwitchedAction(card, choice, 2, mnAction)
				// Only multiple-choice cards with public answers refetch the post, whose result
				// goes to `SwitchConsumer(card, thenUpdate, 10)` and whose failure goes to
				// `third`; every other card is updated locally.
				if (card is PollMultipleChoiceCard && card.areAnswersPublic) {
					NetworkPresenter.getPost(
						second as SubscriptionHandler,
						card.postId,
						SwitchConsumer(card, thenUpdate, 10),
						third as MNConsumer<Any?>
					)
				} else {
					// The local path applies the choice and runs the follow-up synchronously, with
					// no network call.
					card.updateChoice(choice.choice)
					thenUpdate.run()
				}
			}
			// Failure while loading request-access status: `first` is the access model, `second`
			// the handler, `third` the error consumer, `fourth` the success action.
			1 -> {
				val error = obj as CommandError
				val m_consumer = third as MNConsumer<Any?>
				// A 404 is treated as "no status available", so the code falls back to fetching
				// the questions alone; any other status goes straight to the error consumer.
				if (error.isStatus(404)) {
					Timber.d("Request Access Status Unavailable. Fetching Questions Only...")
					NetworkPresenter.fetchRequestAccessQuestions(
						second as SubscriptionHandler,
						RequestAccessQuestionsCallback(first as ExternalRequestAccess, fourth as MNAction, 1), m_consumer
					)
				}
				else {
					Timber.e("Unable to fetch request access questions or answers from any source!")
					m_consumer.accept(error)
				}
			}
			// Category text edited: `first` is the adapter, `second` the holder reported to it,
			// `third` the category that stores the text, `fourth` the holder whose counter is
			// refreshed.
			2 -> {
				val text = obj as Editable
				val holder = second as ExternalNetworkCategoryViewHolder
				val adapter = first as ExternalNetworkCategoryAdapter
				
				adapter.handleTextChanged(holder)
				val newValue = text.toString()
				(third as SelectableCategory).value = newValue
				(fourth as ExternalNetworkCategoryViewHolder).apply {
					// The remaining count is 150 minus the length of the trimmed text, so a
					// trimmed length of 5 shows "145"; the value is not clamped.
					remainingCharCountTextView.setText((150 - customEditText.trimmedText.length).toString())
					// At a trimmed length of 0 or 1 the adapter's `onCountChanged` receives the
					// number of categories.
					if (customEditText.trimmedText.length <= 1) {
						adapter.onCountChanged.accept(adapter.categories.size)
					}
				}
			}
			// Only `obj` is logged; the error handed to `handleRefreshError` is the one stored in
			// `second`.
			3 -> {
				Timber.w("Could not refresh network: %s", (obj as CommandError).message)
				(first as ExternalNonpaidPlanBuyFragmentModel).handleRefreshError(
					second as CommandError, third as MBFragment,
					fourth as MNAction
				)
			}
			// External plan bundles loaded: `first` is the fragment, `second` the recycler,
			// `third` the container, `fourth` the placeholder that gets replaced.
			4 -> {
				val bundles = obj as List<*>
				// With at least one bundle, the swap is stored as `showBundlesAction` on the
				// fragment and invoked at once, so the fragment can run it again later.
				if (bundles.isNotEmpty()) {
					(first as ExternalPlanSelectionFragment).showBundlesAction = LocationGuessClickLambda(
						third as ContainerComponent,
						fourth as PlaceholderComponent,
						0, second as RecyclerComponent)

					// `first` and `second` are smart-cast from the casts above, which is why they
					// can be used without casting again here and below.
					first.showBundlesAction.invoke()
					second.also {
						it.model.apply {
							// The bundles are converted with `toHackSearchResult` and fed to the
							// adapter together with a `DiscoveryEmpty` model.
							adapter = DiscoveryCardAdapter(Network.intermediate(true)).apply {
								updateFragment(first)
								updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
							}
							// A horizontal, non-reversed layout, so the cards scroll sideways.
							layoutManager = LinearLayoutManager(first.viewContext, LinearLayoutManager.HORIZONTAL, false)
							// Scroll-start and scroll-stop hooks are tagged objects bound to the
							// fragment; what they do is decided by those types.
							onStartScroll = PlanSelectionConsumer(first, 1)
							onStopScroll = SwitchableAction(first, 6)
						}
						// Configure host & render
						it.withTopMarginRes(R.dimen.pixel_8dp).withBottomMarginRes(R.dimen.pixel_8dp).renderAndPopulate()
						// A `RecyclerRenderTask` is scheduled 500 ms after `renderAndPopulate`,
						// which gives the first layout pass time to finish.
						first.runWithDelay(RecyclerRenderTask(it, 0), 500L)
					}
				}
				else {
					// With no bundles, two static placeholder cards in a horizontal scroller are
					// built and swapped in for the placeholder component.
					Timber.w("There aren't any external bundles available for this paid network.")
					val fragment = first as ExternalPlanSelectionFragment
					fragment.apply {
						// Placeholder cards shown when no bundle can be purchased
						ViewComponent(HorizontalScrollView(context).apply {
							// Full width, with height wrapping the cards; both scrollbars are
							// hidden below.
							layoutParams = ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT)
							isHorizontalScrollBarEnabled = false
							isVerticalScrollBarEnabled = false
							addView(LinearLayout(context).apply {
								layoutParams = LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT)
								orientation = LinearLayout.HORIZONTAL
								// The first card takes the bundle card width and height, with a
								// 20dp left margin, an 8dp right margin and a centered label.
								addView(FrameLayout(viewContext).apply {
									layoutParams = FrameLayout.LayoutParams(
										resolveDimen(R.dimen.bundle_discovery_card_width),
										resolveDimen(R.dimen.bundle_discovery_card_height)).also {
										it.leftMargin = resolveDimen(R.dimen.pixel_20dp)
										it.rightMargin = resolveDimen(R.dimen.pixel_8dp)
										it.gravity = Gravity.CENTER
									}

									setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
									// The fill colour is chosen by `ifDarkLight`, so it differs
									// between dark and light themes.
									ColorPainter.paintBackground(this, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))

									// `context!!` throws if the fragment is no longer attached
									// when the bundles arrive.
									addView(CustomTextView(fragment.context!!).apply {
										layoutParams = FrameLayout.LayoutParams(
											FrameLayout.LayoutParams.WRAP_CONTENT,
											FrameLayout.LayoutParams.WRAP_CONTENT).also {
											it.leftMargin = resolveDimen(R.dimen.pixel_42dp)
											it.rightMargin = resolveDimen(R.dimen.pixel_42dp)
											it.gravity = Gravity.CENTER
										}
										textAlignment = View.TEXT_ALIGNMENT_CENTER
										setText(R.string.not_available_for_purchase)
										setTextAppearance(R.style.TextStyle3_Regular)
										setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
										// The label text is drawn at half opacity.
										alpha = .5f
									})
								})

								// The second card is the same size with no label and only a 20dp
								// right margin, closing the row.
								addView(View(context).apply {
									layoutParams = ViewGroup.MarginLayoutParams(
										resolveDimen(R.dimen.bundle_discovery_card_width),
										resolveDimen(R.dimen.bundle_discovery_card_height)).also {
										it.rightMargin = resolveDimen(R.dimen.pixel_20dp)
									}

									setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
									ColorPainter.paintBackground(this, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))
								})
							})
						}).also {
							(third as ContainerComponent).replaceChild(fourth as PlaceholderComponent, it)
						}
					}
				}
			}
			// `obj` true means the plan was canceled and will expire, so a dialog is shown with
			// `SwitchConsumer(third, fourth, 26)` as its handler; false runs the `SwitchedAction`
			// in `third` directly.
			5 -> {
				if (obj as Boolean) {
					Timber.d("Network plan has been canceled and will expire. Showing prompt...")
					DialogUtil.showExpiringNetworkSubscriptionDialog(
						(first as SettingsPlanFragment).bundle, second as PlanData,
						SwitchConsumer(third as SwitchedAction, fourth as LegacyButtonModel, 26)
					)
				} else {
					(third as SwitchedAction).run()
				}
			}
			// Privacy popup submit: `obj` is the tapped button, `second` the popup, and `first`,
			// `third` and `fourth` the member-terms, activity-email and commercial-email
			// checkboxes.
			6 -> {
				if (!(second as StrictPrivacyPopup).isSubmitting) {
					// Nothing happens unless the popup is not already submitting and the
					// member-terms box in `first` is checked.
					if ((first as CheckBoxComponent).model.isChecked) {
						val communityTos = (third as CheckBoxComponent).model.isChecked
						val commercialEmails = (fourth as CheckBoxComponent).model.isChecked

						(obj as ButtonModel).markBusy()
						second.isSubmitting = true

						// Mode 2 writes the consents to the current user and commits them; mode 1
						// stores them on the external onboarding credentials instead.
						when (second.resolveMode()) {
							2 -> {
								User.current().apply {
									// The host policy is accepted only for hosts or moderators,
									// while the member policy is accepted in every case.
									if (isHostOrModerator) {
										acceptHostPrivacyPolicy(true)
									}
									acceptMemberPrivacyPolicy(true)
									setActivityEmailConsent(communityTos)
									setCommercialEmailConsent(commercialEmails)
									// The commit gets a `SwitchAction` for success and a
									// `BlacklistCallback` for failure, both built around the
									// button and the popup.
									commitChanges(
										second,
										SwitchAction(obj, second, 9),
										BlacklistCallback(obj, first, 9, second)
									)
								}
							}
							1 -> {
								ExternalOnboarding.userCredentials.apply {
									if (second.isHostMode()) {
										setPrivacyHostTermsAccepted(true)
									}
									setPrivacyMemberTermsAccepted(true)
									setPrivacyActivityEmailsAccepted(communityTos)
									setPrivacyCommercialEmailsAccepted(commercialEmails)
									// The caller learns of acceptance through the return intent
									// extra `Key::accepted_tos` set to true, and the full-screen
									// dialog is then closed.
									FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
									FullScreenContainerDialog.dismissIfShowing()
								}
							}
						}
					}
				}
			}
			// Internal counterpart of kind 3, with the same slot roles and the same use of
			// `second` as the reported error.
			7 -> {
				Timber.w("Could not refresh network: %s", (obj as CommandError).message)
				(first as InternalNonpaidPlanBuyFragmentModel).handleRefreshError(second as CommandError, third as MBFragment, fourth as MNAction)
			}
			// Internal plan bundles loaded, with slots ordered differently from kind 4: `first` is
			// the container, `second` the placeholder, `third` the recycler, `fourth` the
			// fragment.
			8 -> {
				val bundles = obj as List<*>
				// Unlike kind 4, the recycler replaces the placeholder directly instead of going
				// through a stored `showBundlesAction`.
				if (bundles.isNotEmpty()) {
					(first as ContainerComponent).replaceChild(
						second as PlaceholderComponent,
						third as RecyclerComponent
					)
					third.also {
						it.model.apply {
							adapter = DiscoveryCardAdapter(Network.intermediate(true)).apply {
								updateFragment(fourth as InternalPlanSelectionFragment)
								updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
							}
							layoutManager = LinearLayoutManager(it.viewContext, LinearLayoutManager.HORIZONTAL, false)
							// Same pattern of scroll hooks as kind 4, here bound to the internal
							// fragment.
							onStartScroll = PlanSelectionCallback(fourth as InternalPlanSelectionFragment, 1)
							onStopScroll = UiAction(fourth, 8)
						}
						// Configure host & render
						it.withTopMarginRes(R.dimen.pixel_8dp).withBottomMarginRes(R.dimen.pixel_8dp).renderAndPopulate()
						(fourth as InternalPlanSelectionFragment).runWithDelay(RecyclerRenderTask(it, 1), 500L)
					}
				}
				else {
					// Builds the same two placeholder cards as kind 4, but places them into
					// `first` in place of `second`.
					Timber.w("There aren't any external bundles available for this paid network.")
					val fragment = fourth as InternalPlanSelectionFragment
					fragment.apply {
						// Placeholder cards shown when no bundle can be purchased
						ViewComponent(HorizontalScrollView(context).apply {
							layoutParams = ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT)
							isHorizontalScrollBarEnabled = false
							isVerticalScrollBarEnabled = false
							addView(LinearLayout(context).apply {
								layoutParams = LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT)
								orientation = LinearLayout.HORIZONTAL
								addView(FrameLayout(viewContext).apply {
									layoutParams = FrameLayout.LayoutParams(
										resolveDimen(R.dimen.bundle_discovery_card_width),
										resolveDimen(R.dimen.bundle_discovery_card_height)).also {
										it.leftMargin = resolveDimen(R.dimen.pixel_20dp)
										it.rightMargin = resolveDimen(R.dimen.pixel_8dp)
										it.gravity = Gravity.CENTER
									}

									setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
									ColorPainter.paintBackground(this, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))

									addView(CustomTextView(fragment.context!!).apply {
										layoutParams = FrameLayout.LayoutParams(
											FrameLayout.LayoutParams.WRAP_CONTENT,
											FrameLayout.LayoutParams.WRAP_CONTENT).also {
											it.leftMargin = resolveDimen(R.dimen.pixel_42dp)
											it.rightMargin = resolveDimen(R.dimen.pixel_42dp)
											it.gravity = Gravity.CENTER
										}
										textAlignment = View.TEXT_ALIGNMENT_CENTER
										setText(R.string.not_available_for_purchase)
										setTextAppearance(R.style.TextStyle3_Regular)
										setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
										alpha = .5f
									})
								})

								addView(View(context).apply {
									layoutParams = ViewGroup.MarginLayoutParams(
										resolveDimen(R.dimen.bundle_discovery_card_width),
										resolveDimen(R.dimen.bundle_discovery_card_height)).also {
										it.rightMargin = resolveDimen(R.dimen.pixel_20dp)
									}

									setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
									ColorPainter.paintBackground(this, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))
								})
							})
						}).also {
							(first as ContainerComponent).replaceChild(second as PlaceholderComponent, it)
						}
					}
				}
			}
			// Attendee tapped: `obj` is cast but not used further; the selection flag lives on
			// `first`, while the attendee data comes from `third`.
			9 -> {
				val item = obj as SelectableMemberModel
				val parent = first as LiveSelectableAttendeeModel
				// Disabled entries ignore taps, so neither the fragment nor the adapter is
				// touched.
				if (parent.isEnabled) {
					// Toggles the flag: unselected becomes selected after `handleSelectAction`
					// gets an avatar for the attendee, and selected becomes unselected after
					// `handleDeselectAction` gets the attendee id.
					parent.isSelected = if (!parent.isSelected) {
						(second as InviteSpeakerFragment).handleSelectAction(LiveAttendeeAvatar.create(( third as LiveSelectableAttendeeModel).attendeeData,
							Avatar.UpdateTrackingMode.ALL_STATUS, true))
						true
					} else {
						(second as InviteSpeakerFragment).handleDeselectAction(( third as LiveSelectableAttendeeModel).attendeeData.attendeeId)
						false
					}
					(fourth as LegacyComponentAdapter).notifyDataSetChanged()
				}
			}
			// After the fetched `SolmeBex` arrives the current user is refreshed; success runs
			// `FragmentAction(7, fourth, space)`, and failure goes through `UserRefreshCallback`
			// with `third` and the error stored in `first`.
			10 -> {
				val space = obj as SolmeBex
				User.current().refresh(
					second as SubscriptionHandler,
					FragmentAction(7, fourth as MNAction, space),
					UserRefreshCallback(third as MNConsumer<Any?>, first as CommandError, 3)
				)
			}
			// Reply icon: a parent comment with replies toggles its thread, while any other
			// comment starts a reply.
			11 -> {
				Timber.d("Comment [${(first as CommentModel).comment.id}] Reply Icon Clicked")
				if (first.comment.isParent() && first.comment.replyCount > 0) {
					// If any thread items are visible the thread is collapsed; for example
					// replyCount 3 with 0 visible items leads to a fetch of the child comments
					// instead.
					if ((second as PostDetailFragment).postDetail.getVisibleThreadItems(first.comment.id) > 0) {
						second.postDetail.collapseThread(first.comment.id)
						(third as PostDetailAdapter).notifyDataSetChanged()
					}
					else {
						(fourth as CommentComponent).apply {
							// The busy flag is checked and then set before the request, so
							// repeated taps during a fetch do not start a second one.
							if (!model.isBusy) {
								model.markBusy()
								second.postDetail.fetchChildComments(
									second,
									first.comment.id,
									AssetRunnable(4, this, third as PostDetailAdapter, second, first),
									CommentComponentCallback(fourth, 6)
								)
							}
						}
					}
				}
				else {
					(second as PostDetailFragment).startReply(first.comment)
				}
			}
			// Options menu: `DialogUtil` receives two `SuspendAction`s with their arguments
			// swapped and a `SwitchedAction` tagged 18 that carries the adapter.
			12 -> {
				Timber.d("Comment [${(first as CommentModel).comment.id}] Options Menu Clicked")
				DialogUtil.showCommentMoreDialog((second as ComponentViewHolder).itemView.context,
					(third as PostDetailFragment).currentPostCard(), first.comment,
					SuspendAction(first, third),
					SuspendAction(third, first),
					SwitchedAction(third, first, 18, fourth as PostDetailAdapter))
			}
			// Comment pager: the pager is marked busy before paginating, and both paths share the
			// same success action and warning callback.
			13 -> {
				Timber.d("Comment Pager for Thread ${(first as CommentPagerItem).parentId} Clicked")
				val thenInjectPager = FragmentAction(second as CommentPagerComponent, fourth as PostDetailAdapter, 20)
				val warnUser = CallbackDispatcher(second, 23)
				second.model.markBusy()
				// Threads with a parent page their child comments by `parentId`; all others page
				// the root comments in the pager's `direction`.
				if (first.hasParent) {
					(third as PostDetailFragment).postDetail.paginateChildComments(
						third,
						first.direction,
						first.parentId, thenInjectPager, warnUser
					)
				} else {
					(third as PostDetailFragment).postDetail.paginateRootComments(
						third,
						first.direction,
						thenInjectPager, warnUser
					)
				}
			}
			// Applies the text in `obj` to `first` and marks it dirty, toggles the container's
			// visibility, hides the button in `third` and returns the button in `fourth` to idle.
			14 -> {
				(first as TextComponent).model.setText(obj as String)
				first.model.markDirty()
				(second as ContainerComponent).model.toggleVisible()
				(third as ButtonModel).toggleGone()
				(fourth as ButtonModel).markIdle()
			}
			// Forwards the fetched data to `onSolmeBexDataFetched` together with the handler,
			// error consumer and action stored here.
			15 -> {
				(first as SolmeBexImpl).onSolmeBexDataFetched(
					second as SubscriptionHandler,
					third as MNConsumer<CommandError>,
					fourth as MNAction,
					obj as SolmeBexData
				)
			}
			// Chained task failed: with `breakOnFailure` the error goes to `third` and the chain
			// is not continued.
			16 -> {
				val task = first as ChainedExecutor.ChainedTask
				Timber.w("Task \"${task.logMessage}\" Failed with Error: ${(obj as CommandError).message}")
				if (task.breakOnFailure) {
					Timber.e("Breaking Task Chain")
					MNCallback.safeInvoke(third as MNConsumer<Any?>, obj)
				}
				else {
					(second as ChainedExecutor).apply {
						// Otherwise, an index at or beyond the task count ends the chain by
						// clearing the tasks and running `fourth`; with 3 tasks, index 3 completes
						// while index 1 calls `execute` for the next task.
						if (currentIndex.get() >= tasks.size) {
							Timber.d("All Tasks Executed!")
							tasks.clear()
							MNCallback.safeInvoke(fourth as MNAction)
						}
						else {
							Timber.d("Ignoring Error, Iterating Next Task...")
							execute(fourth as MNAction, third as MNConsumer<Any?>)
						}
					}
				}
			}
			// Parallel task failed: `first` is the executor, `second` the task, `third` the error
			// consumer, `fourth` the completion action.
			17 -> {
				val error = obj as CommandError
				val task = second as ParallelExecutor.ParallelTask
				Timber.w("Task '${task.logMessage}' Failed with Error: '${error.message}'")
				(first as ParallelExecutor).apply {
					val count = pendingCount.get()
					when {
						// The cases are checked in order, so a pending count already at 0 ignores
						// the failure before `breakOnFailure` is even looked at.
						count == 0 -> Timber.d("Pending tasks at 0, another task probably was breakOnFailure, ignoring error...")
						// A breaking task reports the error without decrementing the pending
						// count.
						task.breakOnFailure -> {
							Timber.e("Breaking Task List")
							(third as MNConsumer<Any?>).accept(error)
						}
						// A non-breaking failure counts as finished; for example pending 2 drops
						// to 1 and waits, while pending 1 drops to 0 and completes after clearing
						// the tasks.
						pendingCount.decrementAndGet() == 0 -> {
							Timber.d("Ignoring Error, All Tasks Executed!")
							tasks.clear()
							pendingCount.set(0)
							MNCallback.safeInvoke(fourth as MNAction)
						}
						else -> Timber.d("Ignoring Error, Waiting for ${pendingCount.get()} pending tasks...")
					}
				}
			}
			// Translates a request throwable into a `CommandError` and hands it to `handleError`
			// on `CommandExecutor`, with the command in `first`, the handler in `second` and the
			// consumers in `third` and `fourth`.
			18 -> {
				CommandExecutor.run {
					if (obj is HttpException) {
						Timber.d("Caught HTTP Exception: ${obj.message}")

						val response = obj.response()
						Timber.d("Translating HTTP Error Response (HTTP ${response?.code()}): ${response?.message()}")
						// The HTTP status picks the error; for example 402 becomes
						// PAYMENT_REQUIRED from the response body, while a status such as 509,
						// which is not listed, falls to UNKNOWN.
						when(response?.code()) {
							400 -> CommandError.fromResponse(ErrorCode.GENERIC_CLIENT_ERROR, response)
							401 -> CommandError.fromResponse(ErrorCode.AUTHENTICATION_FAIL, response)
							402 -> CommandError.fromResponse(ErrorCode.PAYMENT_REQUIRED, response)
							403 -> CommandError.fromResponse(ErrorCode.ACCOUNT_REMOVED, response)
							// `response!!` is reached only after `response?.code()` matched a
							// number, so the response is non-null here.
							404 -> CommandError(
									response!!.code(),
									ErrorCode.GENERIC_SERVER_ERROR,
									TechDebt.resolveString(R.string.error_item_deleted)
							)
							406 -> CommandError(
									response!!.code(),
									ErrorCode.ACCOUNT_DISABLED,
									TechDebt.resolveString(R.string.error_account_disabled)
							)
							in arrayOf(501, 502, 503, 504, 505, 506, 507, 508, 510, 511) -> CommandError(
									response!!.code(),
									ErrorCode.GENERIC_SERVER_ERROR,
									TechDebt.resolveString(R.string.error_try_again_later)
							)
							500 -> CommandError(
									response!!.code(),
									ErrorCode.GENERIC_SERVER_ERROR,
									TechDebt.resolveString(R.string.error_server)
							)
							422 -> CommandError.fromResponse(ErrorCode.GENERIC_SERVER_ERROR, response)
							423 -> CommandError.fromResponse(ErrorCode.LOCKED_RESOURCE, response)
							426 -> CommandError.fromResponse(ErrorCode.UPGRADE_REQUIRED, response)
							599 -> CommandError.networkError()
							else -> CommandError.fromResponse(ErrorCode.UNKNOWN, response)
						}.let {
							handleError(
								it,
								second as SubscriptionHandler?,
								first as Command,
								third as MNConsumer<Any?>?,
								fourth as MNConsumer<Any?>?
							)
						}
					}
					else if (obj is NoContentException) {
						// A no-content response counts as success: a plain `Any()` goes to
						// `third`, bypassing `handleError`.
						Timber.d("Caught No Content Exception. Converting to Empty Success Response.")
						(third as MNConsumer<Any?>).accept(Any())
					}
					else if (obj is IOException) {
						// Other I/O failures are reported as a network error.
						Timber.d("Caught I/O Exception: ${obj.message}")
						handleError(
							CommandError.networkError(),
							second as SubscriptionHandler?,
							first as Command,
							third as MNConsumer<Any?>?,
							fourth as MNConsumer<Any?>?
						)
					}
					else {
						// Any other throwable is recorded in Crashlytics and reported as a generic
						// Retrofit error.
						Timber.d("Caught Unknown Exception: ${(obj as Throwable).message}")
						// Unexpected exceptions are reported to Crashlytics
						FirebaseCrashlytics.getInstance().recordException(obj)
						handleError(
							CommandError.retrofitError(),
							second as SubscriptionHandler?,
							first as Command,
							third as MNConsumer<Any?>?,
							fourth as MNConsumer<Any?>?
						)
					}
				}
			}
			// Forwards the fetched pass data to the event with the success consumer, error
			// consumer and handler stored here.
			19 -> {
				(first as Event).onPassDataFetched(
					third as MNConsumer<Any?>,
					fourth as MNConsumer<Any?>,
					second as SubscriptionHandler,
					obj as EventPassData
				)
			}
			// RSVP gate: `obj` says whether the action targets the full event, `second` is the
			// RSVP response, `third` the callback, `fourth` an `ObjectRef` shared with the RSVP
			// callbacks.
			20 -> {
				val isForFullEvent = obj as Boolean
				// The callback runs immediately when the response is not NONE and either the user
				// has no RSVP yet or can still RSVP.
				if (!(first as Event).hasUserRsvp() && second as RsvpResponse != RsvpResponse.NONE) {
					(third as MultiActionCallback).accept(isForFullEvent)
				} else if (second as RsvpResponse != RsvpResponse.NONE && first.canUserRsvp) {
					(third as MultiActionCallback).accept(isForFullEvent)
				} else {
					val tempAction = AssetRunnable(8, first, fourth as Ref.ObjectRef<*>, third as MultiActionCallback, isForFullEvent)
					// Reaching here with `canUserRsvp` means the response is NONE, so a
					// three-choice dialog is shown, indexed 0 for going, 1 for maybe and 2 for not
					// going.
					if (first.canUserRsvp) {
						SmallDialogBuilder().apply {
							addAction(
								ActionWithTitle(
									R.string.going,
									EventRsvpCallback(fourth, third, isForFullEvent, 0)
								)
							)
							addAction(
								ActionWithTitle(
									R.string.maybe,
									EventRsvpCallback(fourth, third, isForFullEvent, 1)
								)
							)
							addAction(
								ActionWithTitle(
									R.string.not_going,
									EventRsvpCallback(fourth, third, isForFullEvent, 2)
								)
							)
						}.show()
					} else if (second == RsvpResponse.NONE) {
						// When the user cannot RSVP and the response is NONE, the dialog offers
						// only "not going", which runs `tempAction` through
						// `DispatchAction(tempAction, 26)`.
						SmallDialogBuilder().apply {
							addAction(
								ActionWithTitle(
									R.string.not_going,
									DispatchAction(tempAction, 26)
								)
							)
						}.show()
					} else {
						// The remaining case is a user who already has an RSVP, cannot RSVP and
						// has a response other than NONE; `tempAction` then runs with no dialog.
						tempAction.run()
					}
				}
			}
			// Introduction prompt answered: true deletes the user's introduction post, while false
			// removes only the "introduction" flag and runs the declined action.
			21 -> {
				when (obj as Boolean) {
					true -> {
						Timber.d("Delete Introduction Post...")
						NetworkPresenter.deletePost(
							second as SubscriptionHandler,
							(first as User).data.introduction.id,
							IntroductionDeleteCallback(first, third as CallbackInvoker, 1),
							DeleteErrorConsumer(fourth as ResultDispatchConsumer, 5)
						)
					}
					false -> {
						Timber.d("User declined to delete introduction post.")
						(first as User).flags.remove("introduction")
						MNCallback.safeInvoke(IntroductionDeclinedAction(third as CallbackInvoker, 5))
					}
				}
			}
			// Focused comment: the focus id is cleared to -1, then comments are loaded around the
			// parent for a reply (for example replyToId 42 loads thread 42) or around the comment
			// itself otherwise.
			22 -> {
				val commentData = obj as CommentData
				(first as PostDetail).focusedCommentId = -1
				NetworkPresenter.getComments(
					second as SubscriptionHandler,
					first.postId,
					iff(commentData.hasParent(), commentData.replyToId, commentData.id),
					null, null,
					MultiActionCallback(
						first, commentData,
						fourth as MNAction, second,
						third as MNConsumer<Any?>, 4),
					ResultDispatchConsumer(27, third)
				)
			}
			else -> {
				(first as CourseworkCompositeModel).apply {
					// Kind 23 and any other unlisted kind: `pendingAction` is set first and
					// `fourth` runs right after, so that action already sees the pending action in
					// place.
					pendingAction = AssetRunnable(12, this, second as SubscriptionHandler, third as MNAction, fourth as MNAction)
					fourth.run()
				}
			}
		}
	}
}
