/*
 * Wraps a target object and an integer mode into a no-argument function that computes a value only
 * when it is invoked. invoke switches on mode, casts target to the type that mode expects and
 * derives a result from it. Most modes bind a generated view binding to the component's rootView.
 * Other modes build a success icon, fetch a layout inflater, build an analytics event, dismiss
 * dialogs, read a dialog argument, create a list adapter or show a profile screen. Nothing is
 * cached, so each call repeats the work and, for bindings, returns a new binding object.
 */
package app.component

import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.views.IconView
import dialog.ActionDialog
import timber.log.Timber

/**
 * target and mode must be paired, because each mode casts target with a plain as. A target of
 * another type, or a null target, throws when invoke runs rather than when the object is built.
 * Implementing () -> Any? lets an instance stand wherever a zero-argument lambda is expected.
 */
class DeferredComponentValue(
    val target: Any?,
    val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Modes 0 to 28 are matched explicitly. Any other value, whether negative or larger, falls
        // to the final branch and treats target as an InternalOnboardingFooterComponent.
        return when (mode) {
            // This binding pattern, used by most modes, calls the generated bind on an already
            // inflated root view, so nothing is inflated. bind looks up the layout's child views
            // by ID and throws if a required one is missing.
            0 -> (target as FloatingActionButtonComponent).rootView.run { ComponentFloatingActionButtonBinding.bind(this) }
            1 -> (target as ComposerBarDisabledComponent).rootView.run { ComponentComposerBarDisabledBinding.bind(this) }
            2 -> (target as ConversationListItemComponent).rootView.run { ComponentChatListItemBinding.bind(this) }
            3 -> (target as GlobalLiveGalleryComponent).rootView.run { ComponentGlobalLiveGalleryBinding.bind(this) }
            4 -> (target as GlobalLiveItemComponent).rootView.run { ComponentGlobalLiveItemBinding.bind(this) }
            5 -> (target as LiveBroadcastLoadingComponent).rootView.run { ComponentLiveBroadcastLoadingBinding.bind(this) }
            // Only the composite's context is used here. A fresh IconView is wrapped in a
            // ViewComponent and returned, so each call yields a new view.
            6 -> (target as LiveBroadcastMediaSetupComposite).rootView.context.run {
                ViewComponent(IconView(this)).also {
                    // The tint is whichever of successDarkColor and iconSuccessColor ifDarkLight
                    // selects. The icon is then given the check drawable at size 24.
                    ColorPainter.paintColor(it.wrappedView as ImageView, MNColor.successDarkColor ifDarkLight MNColor.iconSuccessColor)
                    it.wrappedView.apply {
                        setImageResource(R.drawable.check_breakout_circle_24)
                        setIconSize(24)
                    }
                }
            }
            // Returns the layout inflater taken from the root view rather than a binding.
            7 -> (target as PermissionsRequestComposite).rootView.run { this.layoutInflater }
            8 -> (target as WelcomeDetailComponent).rootView.run { ComponentWelcomeDetailBinding.bind(this) }
            9 -> (target as WelcomeProgressComponent).rootView.run { ComponentWelcomeProgressBinding.bind(this) }
            10 -> (target as ChatAttributionComponent).rootView.run { ComponentChatAttributionBinding.bind(this) }
            11 -> (target as ChatSeparatorComponent).rootView.run { ComponentChatSeparatorBinding.bind(this) }
            12 -> (target as ChatTypingComponent).rootView.run { ComponentChatTypingBinding.bind(this) }
            // Maps the screening strategy to a screen-view event. For example, QUESTIONS_GATE
            // gives a ViewScreenAnalyticsEventModel of PAID_SCREENING_QUESTIONS under
            // ObjectType.MEMBER_FUNNEL.
            13 -> (target as ExternalScreeningQuestionsFragmentModel).strategyType.run {
                val eventName = when (this) {
                    ExternalOnboardingStrategy.QUESTIONS_GATE -> ViewScreenEvent.PAID_SCREENING_QUESTIONS
                    ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PAID_SCREENING_QUESTIONS_WITH_APPROVAL
                    ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PRIVATE_SCREENING_QUESTIONS
                    else -> null
                }

                when (eventName) {
                    null -> {
                        // Any other strategy is logged as an error and the mode yields null, so
                        // callers must allow for no event being produced.
                        Timber.e("Unexpected strategy when determining ViewScreenEvent for analytics.")
                        null
                    }
                    else -> ViewScreenAnalyticsEventModel(
                        eventName,
                        ObjectType.MEMBER_FUNNEL
                    )
                }
            }
            14 -> (target as PostChecklistComponent).rootView.run { ComponentPostChecklistBinding.bind(this) }
            15 -> (target as SuggestionChecklistComponent).rootView.run { ComponentSuggestionChecklistBinding.bind(this) }
            // let runs the dialog's action before dismissing it, and the value of this mode is
            // whatever dismiss returns.
            16 -> (target as SmallDialog).let { it.onAction(); it.dismiss() }
            // Dismisses the dialog held by the ActionDialog without running any action first.
            17 -> (target as ActionDialog).dialog.dismiss()
            // Emoji messages bind with the same ComponentChatTextBinding as the plain text
            // messages of mode 21, so their root view must carry the text layout's views.
            18 -> (target as ChatEmojiComponent).rootView.run { ComponentChatTextBinding.bind(this) }
            19 -> (target as ChatFileComponent).rootView.run { ComponentChatFileBinding.bind(this) }
            20 -> (target as ChatLinkComponent).rootView.run { ComponentChatLinkBinding.bind(this) }
            21 -> (target as ChatTextComponent).rootView.run { ComponentChatTextBinding.bind(this) }
            22 -> (target as ChatThumbnailComponent).rootView.run { ComponentChatThumbnailBinding.bind(this) }
            23 -> (target as StartNewChatComponent).rootView.run { ComponentStartNewChatBinding.bind(this) }
            // RxUtil.emptyAction is passed as the default for the "dismiss" argument. The result
            // is taken as an MNAction, which throws for any other type.
            24 -> (target as WelcomeChecklistCompleteDialog).getArgumentSafe("dismiss", RxUtil.emptyAction)
            // The fragment is passed as both arguments of the new adapter, and a new adapter is
            // built on every call.
            25 -> (target as LegacyBaseTabbedChildListFragment).run { GenericListAdapter(this, this) }
            26 -> (target as SearchBarComponent).rootView.run { ComponentSearchBarBinding.bind(this) }
            // Opens the profile of the message's sender by its user ID. The value of this mode is
            // whatever show returns.
            27 -> { ProfileFragment.createForUser((target as ChatMessageData).user.id).show() }
            28 -> (target as CancelProgressComponent).rootView.run { ComponentCancelProgressBinding.bind(this) }
            else -> (target as InternalOnboardingFooterComponent).rootView.run { ComponentInternalOnboardingFooterBinding.bind(this) }
        }
    }

}
