/*
 * Turns one stored target and an integer code into a single result each time it is invoked, with
 * both fixed at construction. Most codes cast the target to a specific component class and bind
 * that component's generated view binding to its root view. Other codes read a fragment argument
 * with a default, run an action, report the activity as drawn, or build a header or navigation
 * button. Every call re-evaluates the branch, so a binding or component is created anew on each
 * invocation. The result is typed Any?, so the caller must know what the chosen code returns.
 */
package ui.bindings

import androidx.activity.ComponentActivity
import app.handlers2.ActionTitleConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.databinding.CompositeContainerBinding
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.overlays.tips.TipWithButton

/**
 * Produces, for [target], the view binding, argument, component or side effect selected by [kind].
 */
class ComponentBindingProvider(
    val target : Any,
    val kind   : Int
) : () -> Any? {

    /**
     * Each branch uses a hard cast with as, so a target whose type does not match the code throws
     * ClassCastException. Any code that no branch lists, negative numbers included, falls through
     * to the ContainerComponent branch at the end.
     */
    override fun invoke(): Any? = when (kind) {
        // The generated bind call looks up the layout's child views under the given root, so the
        // component's root view must already have been inflated from the matching layout.
        0    -> {
            ComponentInternalOnboardingHeaderBinding.bind((target as InternalOnboardingHeaderComponent).getRootView())
        }

        1    -> {
            // Same pattern as code 0: cast the component, then bind its root view to the matching
            // generated binding class.
            ComponentMembershipStatusAtAGlanceBinding.bind((target as MembershipStatusAtAGlanceComponent).getRootView())
        }

        // The value passed after the key is the default, here the empty action from RxUtil, so
        // this branch yields an MNAction rather than null.
        2    -> {
            (target as WelcomeChecklistCompleteFragment).getArgumentSafe<MNAction>("dismiss", RxUtil.getEmptyAction())
        }

        3    -> {
            // Spinner components go through the same bind-on-root-view path as the other component
            // codes.
            ComponentSpinnerBinding.bind((target as SpinnerComponent).getRootView())
        }

        // Returns a Boolean, with false as the default for the "tip_arrow_facing_up" key.
        4    -> {
            (target as TipWithButton).getArgumentSafe<Boolean>("tip_arrow_facing_up", false)
        }

        // Runs the target for its side effect, and whatever run() returns becomes the result.
        5    -> {
            (target as MNAction).run()
        }

        6    -> {
            ComponentTabLayoutBinding.bind((target as TabLayoutComponent).getRootView())
        }

        7    -> {
            ComponentViewPagerBinding.bind((target as ViewPagerComponent).getRootView())
        }

        // Code 8 binds story components, the same way codes 6 and 7 bind tab layouts and view
        // pagers.
        8    -> {
            ComponentStoryBinding.bind((target as StoryComponent).getRootView())
        }

        // Codes 9 and 10 read the same "live_broadcast" key from two different fragment classes,
        // both with LiveBroadcast.empty() as the default.
        9    -> {
            (target as LiveBroadcastSettingsFragment).getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty())
        }

        10   -> {
            (target as LiveSpaceParticipantsFragment).getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty())
        }

        // Used only for its side effect on the activity.
        11   -> {
            (target as ComponentActivity).reportFullyDrawn()
            // The branch ends with null so that this code yields no value.
            null
        }

        12   -> {
            ComponentMembershipStatusStepBinding.bind((target as InternalMembershipStatusStepComponent).getRootView())
        }

        // Because target is a val, the cast on the receiver smart-casts it for the rest of the
        // expression, so searchBarComponent resolves without a second cast. The current search
        // term is passed to showMemberList.
        13   -> {
            (target as ConversationListFragment).showMemberList(target.searchBarComponent.model.getSearchTerm())
        }

        14   -> {
            (target as LegacyBaseConversationDetailFragment).handleAction()
        }

        15   -> {
            (target as ContextualFeedFragment).getArgumentSafe<NonOwnableSpace>("secondary_space", NonOwnableSpace.EMPTY)
        }

        16   -> {
            // The support action and title are resolved from the feed fragment once. The fragment
            // is then passed to title.get to produce the button text.
            val supportActionAndTitle = IntercomUtil.getSupportActionAndTitle(target as MemberFeedFragment)
            // The click handler is an ActionTitleConsumer built with code 5 and the same support
            // pair. The unread conversation count is read once at build time, so a later change
            // shows only on a component built by a new call.
            NavigationButtonComponent.forProfile(
                supportActionAndTitle.title.get(target),
                onClick = ActionTitleConsumer(5, supportActionAndTitle)
            ).apply {
                (this.model as NavigationButtonModel)
                    .setIndicatorCount(IntercomUtil.getClient().getUnreadConversationCount())
            }
        }

        17   -> {
            // The star projections let any BaseCompositeComponent share this binding, whatever its
            // type arguments.
            CompositeContainerBinding.bind((target as BaseCompositeComponent<*, *>).getRootView())
        }

        18   -> {
            // The chained setters return the object that becomes the result, so the value returned
            // is whatever setBackgroundStyle gives back.
            DynamicTitleHeaderComponent(DynamicTitleHeaderModel.newInstance(target as BaseAboutFragment))
                .setCornerStyle(1)
                .setBackgroundStyle(DynamicTitleHeaderComponent.BackgroundStyle.WHITE)
        }

        19   -> {
            // A PelnoRelComponent binds to the explore card-face layout, not to a component-named
            // binding.
            FeedCardFaceExploreLayoutBinding.bind((target as PelnoRelComponent).getRootView())
        }

        20   -> {
            ComponentFileAttachmentBinding.bind((target as FileAttachmentComponent).getRootView())
        }

        21   -> {
            ComponentImageAttachmentBinding.bind((target as ImageAttachmentComponent).getRootView())
        }

        22   -> {
            ComponentBadgeFlowBinding.bind((target as BadgeFlowComponent).getRootView())
        }

        23   -> {
            ComponentBadgeListBinding.bind((target as BadgeListComponent).getRootView())
        }

        24   -> {
            ComponentBadgeWithCountBinding.bind((target as BadgeWithCountComponent).getRootView())
        }

        25   -> {
            ComponentBulletTextBinding.bind((target as BulletTextComponent).getRootView())
        }

        26   -> {
            ComponentChatToastBinding.bind((target as ChatToastComponent).getRootView())
        }

        27   -> {
            ComponentCheckboxBinding.bind((target as CheckBoxComponent).getRootView())
        }

        28   -> {
            ComponentCollapsibleContainerBinding.bind((target as CollapsibleContainerComponent).getRootView())
        }

        else -> {
            // This is the catch-all branch, so an unlisted code paired with any target other than
            // a ContainerComponent fails at the cast.
            ComponentContainerBinding.bind((target as ContainerComponent).getRootView())
        }
    }
}
