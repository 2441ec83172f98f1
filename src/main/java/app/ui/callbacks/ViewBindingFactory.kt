/*
 * Turns a captured target and an integer type into a value built on demand. Each call casts target
 * to the class that the type expects and returns a view binding, a populator, an adapter, an
 * argument lookup or the result of an action. Most branches bind a generated view binding to the
 * component's rootView. Others wrap a nested view in a ProgressButtonViewPopulator, create a
 * ComponentAdapter for a fragment, read a popup argument or run a side effect. The type must match
 * the target's class, because a mismatch throws ClassCastException at the cast.
 */
package app.ui.callbacks

import androidx.compose.foundation.text.input.clearText

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.databinding.TitleGutterRichBinding
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.RichGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.ui.views.BadgeView

import app.callbacks3.TaggedAction
import prompt.TransitionAction

// One lambda body per [type]; [target] is the object that body captured.
public class ViewBindingFactory(_initTarget: Any?, _initType: Int) : () -> Any? {
  /**
   * Typed as Any? so one class can serve every branch; each branch narrows it with a cast, so a
   * null or wrongly typed target fails with an exception there.
   */
  private var `target`: Any? = _initTarget

  /**
   * Values 0 to 28 each pick their own branch; any other value, including negatives, falls into
   * the TextGutterItem branch.
   */
  private var `type`: Int = _initType

  /**
   * Nothing is cached here: each call binds again or constructs new objects, so a caller that
   * needs a single instance has to keep the first result itself.
   */
  override fun invoke(): Any? {
    when (type) {
      0 -> {
        val boundResource = target as AvatarDetailComponent
        // Generated bind looks up the layout's child views by id under rootView and throws if a
        // required one is missing, so rootView must already hold the matching inflated layout; the
        // same holds for every bind branch below.
        return ComponentAvatarDetailBinding.bind(boundResource.rootView)
      }
      1 -> {
        val boundResource_1 = target as PeopleExplorerComposite
        // A new BadgeView is created from the root view's context and wrapped, rather than one
        // found in an existing layout.
        return ViewComponent(BadgeView(boundResource_1.rootView.context))
      }
      2 -> {
        val boundResource_2 = target as LargeCompletePromptView
        // Wraps the root of the nested builderCompleteImageView binding, so the prompt view's
        // binding must already exist; branch 10 wraps the whole binding root and branch 19 the
        // smallBuilderCompleteImageView root.
        return ProgressButtonViewPopulator(boundResource_2.binding.builderCompleteImageView.root)
      }
      3 -> {
        val boundResource_3 = target as InternalLinkAttachmentDefaultComponent
        return ComponentInternalLinkAttachmentBinding.bind(boundResource_3.rootView)
      }
      4 -> {
        val boundResource_4 = target as InternalLinkAttachmentSmallComponent
        return ComponentInternalLinkSmallAttachmentBinding.bind(boundResource_4.rootView)
      }
      5 -> {
        val boundResource_5 = target as AvatarHeaderComponent
        return ComponentAvatarHeaderBinding.bind(boundResource_5.rootView)
      }
      6 -> {
        val boundResource_6 = target as DynamicTitleHeaderComponent
        return ComponentDynamicTitleHeaderBinding.bind(boundResource_6.rootView)
      }
      7 -> {
        val boundResource_7 = target as PlanLinkAttachmentDefaultComponent
        return ComponentPlanLinkAttachmentBinding.bind(boundResource_7.rootView)
      }
      8 -> {
        val boundResource_8 = target as PlanLinkAttachmentSmallComponent
        return ComponentPlanLinkSmallAttachmentBinding.bind(boundResource_8.rootView)
      }
      9 -> {
        val boundResource_9 = target as GifPickerPopup
        // Returns the "analytics_context" argument, or a newly constructed AnalyticsContext when
        // getArgumentSafe falls back to its default.
        return boundResource_9.getArgumentSafe("analytics_context", AnalyticsContext())
      }
      10 -> {
        val boundResource_10 = target as LargeTransitionPromptView
        return ProgressButtonViewPopulator(boundResource_10.binding.root)
      }
      11 -> {
        val boundResource_11 = target as TransitionAction
        // Returns whatever run returns; branch 18 does the same for a TaggedAction.
        return boundResource_11.run()
      }
      12 -> {
        val boundResource_12 = target as LargeIndividualPromptCard
        // Returns the result of clearTransitionState, which is called on the card each time this
        // branch runs.
        return boundResource_12.clearTransitionState()
      }
      13 -> {
        val boundResource_13 = target as PollLinkAttachmentDefaultComponent
        return ComponentPollLinkAttachmentBinding.bind(boundResource_13.rootView)
      }
      14 -> {
        val boundResource_14 = target as PollLinkAttachmentSmallComponent
        return ComponentPollLinkSmallAttachmentBinding.bind(boundResource_14.rootView)
      }
      15 -> {
        val boundResource_15 = target as PeopleExplorerListFragment
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must run after attachment; each call creates a fresh PeopleExplorerLoader and an adapter
        // on the scope held by MBApplication.
        return ComponentAdapter.create(MBApplication.scope, PeopleExplorerLoader(), boundResource_15.requireContext())
      }
      16 -> {
        val boundResource_16 = target as SearchModel
        // Empties the search text through the Compose TextFieldState and returns Unit.
        return boundResource_16.textFieldState.clearText()
      }
      17 -> {
        val boundResource_17 = target as PollChoiceComponent
        return ComponentPollChoiceBinding.bind(boundResource_17.rootView)
      }
      18 -> {
        val boundResource_18 = target as TaggedAction
        return boundResource_18.run()
      }
      19 -> {
        val boundResource_19 = target as SmallCompletePromptView
        // Same populator pattern as branch 2, but around the small prompt's image view root.
        return ProgressButtonViewPopulator(boundResource_19.binding.smallBuilderCompleteImageView.root)
      }
      20 -> {
        val boundResource_20 = target as SpaceLinkAttachmentDefaultComponent
        return ComponentSpaceLinkAttachmentBinding.bind(boundResource_20.rootView)
      }
      21 -> {
        val boundResource_21 = target as SpaceLinkAttachmentSmallComponent
        return ComponentSpaceLinkSmallAttachmentBinding.bind(boundResource_21.rootView)
      }
      22 -> {
        val boundResource_22 = target as LinkEditComponent
        return ComponentLinkEditBinding.bind(boundResource_22.rootView)
      }
      23 -> {
        val boundResource_23 = target as AvatarGutterItem
        // Branches 23 to 28 and the else branch each bind one title gutter layout to the rootView
        // of the matching gutter item.
        return TitleGutterAvatarBinding.bind(boundResource_23.rootView)
      }
      24 -> {
        val boundResource_24 = target as BadgeGutterItem
        return TitleGutterBadgeBinding.bind(boundResource_24.rootView)
      }
      25 -> {
        val boundResource_25 = target as ButtonGutterItem
        return TitleGutterButtonBinding.bind(boundResource_25.rootView)
      }
      26 -> {
        val boundResource_26 = target as IconGutterItem
        return TitleGutterIconBinding.bind(boundResource_26.rootView)
      }
      27 -> {
        val boundResource_27 = target as PersonGutterItem
        return TitleGutterPersonBinding.bind(boundResource_27.rootView)
      }
      28 -> {
        val boundResource_28 = target as RichGutterItem
        return TitleGutterRichBinding.bind(boundResource_28.rootView)
      }
      else -> {
        val boundResource_29 = target as TextGutterItem
        // Reached for type 29 and for any unmatched value, so an unexpected type ends here and
        // throws at this cast unless target is a TextGutterItem.
        return TitleGutterTextBinding.bind(boundResource_29.rootView)
      }
    }
  }
}
