/*
 * Runs one of 30 small jobs, chosen by kind, against the object held in target. Most kinds bind a
 * generated view binding to a component's root view, and others build adapters, flows or state
 * holders, read fragment arguments, or run side effects such as launching a coroutine or
 * committing user changes. The caller fixes target and kind in the constructor, and each invoke
 * repeats the chosen job. The result is returned as Any?, so the caller must know which type its
 * kind produces.
 */
package app.binding2

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.databinding.ComponentSearchResultSegmentBinding
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizResultsComponentBinder
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsItemComponent
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.search.components.LegacySearchResultSegmentComponent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.views.IconView
import app.callbacks3.ActionDispatcher
import app.callbacks3.TaggedAction
import errors.ErrorCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import realtime.ActivityEventCoroutine

// Shared body for several lazy view-binding and callback lambdas; kind selects which one runs on target.
class BindingLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    /**
     * Each branch casts target to the one type its kind expects, so a mismatched or null target
     * throws at the cast. Nothing is cached here, so calling invoke again binds or builds again.
     */
    override fun invoke(): Any? = when (kind) {
        // Kinds 0, 1, 2, 5, 10, 15 to 23, 27, 28 and the final branch bind a generated view
        // binding to the component's existing root view rather than inflating a new one.
        0 -> TitleGutterToggleBinding.bind((target as ToggleGutterItem).getRootView())
        1 -> ComponentVideoAttachmentBinding.bind((target as VideoAttachmentComponent).getRootView())
        2 -> ComponentProgressBarBinding.bind((target as ProgressBarComponent).getRootView())
        // Returns the current text of the search field's state at the moment of the call, not a
        // live view of it.
        3 -> (target as SpaceSelectionModel).searchModel.textFieldState.text
        // The coroutine is launched in the event's own scope, so invoke returns Unit at once,
        // before the coroutine body has run.
        4 -> { val event = target as UserActivityEvent; event.scope.launch(block = ActivityEventCoroutine(event, null)); Unit }
        5 -> ComponentQuizAnswerBinding.bind((target as QuizAnswerComponent).getRootView())
        // Builds an adapter tied to the composite's lifecycle scope over the results data, and
        // registers the results binder before returning, so the adapter already has that binder
        // when the caller first gets it.
        6 -> { val owner = (target as QuizResultsComposite).lifecycleScope; ComponentAdapter.create(owner, SimpleIndexablePageableModel((target.model as QuizResultsModel).data), target.viewContext).apply { registerComponentBinder(QuizResultsComponentBinder(target)) } }
        // Wraps a fresh icon view created from the item component's context.
        7 -> ViewComponent(IconView((target as QuizResultsItemComponent).viewContext))
        // Acts as a two-step back handler. When selectingSpace is false, it is set to true and no
        // navigation happens. When it is already true, the back press goes to the navigator.
        8 -> { val f = target as GlobalCreationFragment; if (f.viewModel.selectingSpace) FragmentNavigator.handleBackPressed() else f.viewModel.selectingSpace = true; Unit }
        // Only enters space selection and never leaves it.
        9 -> { (target as GlobalCreationFragmentModel).selectingSpace = true; Unit }
        10 -> ComponentSpaceListItemBinding.bind((target as SpaceListItemComponent).getRootView())
        // Reads the quiz questions argument, and getArgumentSafe is given an empty course item
        // card as its fallback value.
        11 -> (target as QuizFragment).getArgumentSafe("quiz_questions", CourseItemCard.empty())
        // Yields 0 when the fragment has no arguments or they carry no position.
        12 -> (target as QuizQuestionFragment).arguments?.getInt("position") ?: 0
        // Marks the current user first and then commits, so the commit carries that change. The
        // handler and the two callbacks given to commitChanges receive the outcome.
        13 -> { val user = User.current(); user.trackUsedIntercom(); user.commitChanges(target as SubscriptionHandler, ActionDispatcher(28), ErrorCallback(5)); Unit }
        // Returns the inflater taken from the card's root view, so it uses that view's context.
        14 -> (target as PostCardComposite).getRootView().layoutInflater
        15 -> ComponentTagBinding.bind((target as TagComponent).getRootView())
        16 -> ComponentAttributionBinding.bind((target as AttributionComponent).getRootView())
        17 -> ComponentItemPreviewCardBinding.bind((target as ItemPreviewCardComponent).getRootView())
        18 -> ComponentMemberListItemBinding.bind((target as MemberListComponent).getRootView())
        19 -> ComponentMiniEventCardBinding.bind((target as MiniEventCardComponent).getRootView())
        20 -> ComponentProductListItemBinding.bind((target as ProductListItemComponent).getRootView())
        21 -> ComponentProductListItemPriceBinding.bind((target as ProductListItemPriceComponent).getRootView())
        22 -> ComponentPromoCardBinding.bind((target as PromoCardComponent).getRootView())
        23 -> ComponentStackedAvatarBinding.bind((target as StackedAvatarComponent).getRootView())
        // Wraps the given toolbar state in a new layout state object on every call.
        24 -> CollapsingToolbarLayoutState((target as CollapsingToolbarState))
        // Runs the tagged action synchronously and returns Unit.
        25 -> { (target as TaggedAction).run(); Unit }
        // Seeds a new state flow with the draft's isDirty value at call time. Later changes to the
        // draft do not reach this flow unless something updates it.
        26 -> MutableStateFlow((target as BaseDraft).isDirty)
        27 -> ComponentTableOfContentItemBinding.bind((target as TableOfContentItemComponent).getRootView())
        // Kind 28 binds the RSVP component. Any kind not matched above, including negatives and
        // values over 28, falls to the final branch and binds a legacy search result segment.
        28 -> ComponentEventRsvpBinding.bind((target as EventRSVPComponent).getRootView())
        else -> ComponentSearchResultSegmentBinding.bind((target as LegacySearchResultSegmentComponent).getRootView())
    }
}
