/*
 * Bundles many small deferred actions into one function object. Each call to invoke switches on
 * caseIndex, casts target to the type that case expects, and returns that case's result. The cases
 * fall into a few groups. Some bind a generated view binding to a component's rootView. Some read
 * a fragment argument with a fallback default, or build a view-model factory, adapter or title
 * component. The rest are side-effect handlers for realtime video events, onboarding progress and
 * notification taps, and these return Unit. Nothing is cached, so every call repeats its work, and
 * a target whose runtime type does not match its index fails with a ClassCastException.
 */
package app.lambdas

import com.syrino.android.R
import com.syrino.android.app.models.spaces.about.SolmeBexAboutSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkSearchFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import com.syrino.android.features.onboarding.external.screens.ResultsComponentBinder
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.MBDialog

import timber.log.Timber

// One () -> Any? shared by many call sites: caseIndex picks the body, target is the object it works on.
class DispatchFunction0(@JvmField val target: Any?, @JvmField val caseIndex: Int) : () -> Any? {
    /**
     * Any index other than 0 through 28, negatives included, reaches the else branch and treats
     * target as a HashtabFragment; caseIndex 29 or -1 both build a HashtabModel.Factory. The
     * declared return type is Any?, so each caller must cast the result to what its own index
     * produces.
     */
    override fun invoke(): Any? = when (caseIndex) {
        // Cases 0-3, 10-13, 24 and 26-28 share one pattern: the generated binding class is bound
        // onto the component's rootView, giving a new binding object on every call.
        0 -> ComponentExternalOnboardingFooterBinding.bind((target as ExternalOnboardingFooterComponent).rootView)
        1 -> ComponentExternalOnboardingHeaderBinding.bind((target as ExternalOnboardingHeaderComponent).rootView)
        2 -> ComponentSignedInAsBinding.bind((target as ExternalSignedInAsComponent).rootView)
        3 -> ComponentSocialSigninButtonBinding.bind((target as ExternalSocialSignInButtonComponent).rootView)
        // With no "space" argument the about-space model wraps SolmeBex.EMPTY instead of failing.
        4 -> SolmeBexAboutSpace((target as AboutSolmeBexFragment).getArgumentSafe("space", SolmeBex.EMPTY))
        // SolmeBex.EMPTY, Course.EMPTY and the other second arguments are the defaults given for
        // each argument key, so the result is never built from a null argument object.
        5 -> (target as FullTableOfContentsPopup).getArgumentSafe<Course<*>>("course", Course.EMPTY)
        // Returns the Factory holding the "custom_field" argument, or CustomField.EMPTY when that
        // argument is absent.
        6 -> CustomFieldsDrilldownFragmentModel.Factory((target as CustomFieldsDrilldownFragment).getArgumentSafe("custom_field", CustomField.EMPTY))
        7 -> {
            // Push the captured thumbnail to every loaded post whose main video is this asset
            val data = target as VideoThumbnailCapturedData
            val externalAssetId = data.externalAssetId
            // Scans all loaded cards instead of looking one up, because the event carries an asset
            // id rather than a post id. A video used by several posts updates each of them, and
            // cards that are not PostCard are dropped by filterIsInstance.
            Feed.loadedCards.values
                .filterIsInstance<PostCard>()
                .filter { it.mainVideoExternalAssetId == externalAssetId }
                .forEach { it.updateFromRealtime(data) }
        }
        8 -> {
            // Update the post and tell its creator once processing is complete
            val data = target as VideoTranscodingFinishedData
            // When the post is not loaded, Feed.get gives null and the event is ignored with no
            // toast.
            Feed.get(data.postId)?.let { card ->
                card.updateFromRealtime(data)
                // The toast shows only when the current user created the post and the status
                // string is exactly "complete"; any other status updates the card silently.
                if (data.creatorId == User.current().id && data.assetStatus == "complete") {
                    ToastUtil.showSuccess(R.string.video_processing_done_toast_message)
                }
            }
            // Without this line the case would yield null when the post is missing, because the
            // let would be skipped; the explicit Unit keeps the result the same either way.
            Unit
        }
        // Returns whatever handleOpen returns.
        9 -> (target as FeedInstance).handleOpen()
        10 -> ComponentSettingsEditBinding.bind((target as SettingsEditComponent).rootView)
        11 -> ComponentSettingsLabelBinding.bind((target as SettingsLabelComponent).rootView)
        12 -> ComponentSettingsSwitchCardBinding.bind((target as SettingsSwitchCardComponent).rootView)
        13 -> ComponentSettingsSwitchBinding.bind((target as SettingsSwitchComponent).rootView)
        14 -> (target as AboutMeSuggestionFragment).getArgumentSafe("questions", AboutMeQuestions())
        15 -> {
            val fragment = target as ExternalNetworkSearchFragment
            // A new adapter is created over the fragment's networks loader and gets
            // ResultsComponentBinder registered before it is returned, so it comes back ready to
            // bind result rows.
            LegacyComponentAdapter
                .create(fragment, fragment.viewModel.networksLoader, fragment.viewContext)
                .apply { registerComponentBinder(ResultsComponentBinder()) }
        }
        16 -> {
            val fragment = target as ExternalSplashComposeFragment
            // Moves onboarding forward only under the multi-tenant launch strategy, and only while
            // the strategy's current screen is still this fragment's screen. If the flow has
            // already moved on when this runs, nothing happens, so a late call cannot skip an
            // extra screen.
            if (fragment.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT &&
                fragment.viewModel.strategy.currentScreenType == fragment.viewModel.screen
            ) {
                Timber.d("Continuing Onboarding after some delay...")
                fragment.viewModel.strategy.goForward()
            }
            Unit
        }
        17 -> {
            val fragment = target as SplashChooserTransitionFragment
            // Same guard as case 16, without the debug log.
            if (fragment.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT &&
                fragment.viewModel.strategy.currentScreenType == fragment.viewModel.screen
            ) {
                fragment.viewModel.strategy.goForward()
            }
            Unit
        }
        18 -> {
            // Builds a title component for the settings fragment, then sets its model's corner
            // style and a color style picked by ifDarkLight from the current theme before
            // returning it.
            val component: BaseComponent<TitleComponent, TitleModel> =
                TitleComponent(TitleModel.createFor(target as BaseSettingsFragment<*>))
            component.model.apply {
                cornerStyle = 1
                colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT)
            }
            component
        }
        19 -> (target as SettingsProductsFragment).getArgumentSafe("bundle", BundleThinData())
        // Falls back to UPCOMING_CHARGES when no "type" argument was passed.
        20 -> (target as SettingsPurchasesListFragment).getArgumentSafe("type", SettingsPurchasesListFragment.Target.UPCOMING_CHARGES)
        21 -> (target as SpaceManagementFragment).getArgumentSafe<SolmeBex>("space", SolmeBex.EMPTY)
        // Yields the Int "type" argument, or 2 when none was passed.
        22 -> (target as StrictPrivacyPopup).getArgumentSafe("type", 2)
        // The safe cast gives null when there is no parent fragment or the parent is not an
        // MBDialog, so callers must handle null.
        23 -> (target as BugReporterFragment).parentFragment as? MBDialog
        24 -> ComponentHashtagListItemBinding.bind((target as HashtagListItemComponent).rootView)
        25 -> {
            // Mark the notification read, then open its link
            val data = target as NotificationData
            // The read mark is sent by id before the link is handled, so it does not depend on
            // where the link leads.
            NotificationManager.markNotificationAsRead(data.id)
            DeepLinkManager.handleLink(data.link, true, true, true)
            Unit
        }
        26 -> ComponentCommentBinding.bind((target as CommentComponent).rootView)
        27 -> ComponentCommentPagerBinding.bind((target as CommentPagerComponent).rootView)
        28 -> ComponentCommentReplyBinding.bind((target as CommentReplyComponent).rootView)
        else -> {
            val fragment = target as HashtabFragment
            // A missing "space" argument falls back to OwnableSpace.EMPTY.
            val space: OwnableSpace = fragment.getArgumentSafe("space", OwnableSpace.EMPTY)
            // A fresh use case and service are built on each invoke, so factories from separate
            // calls share no instance.
            val highlightedHashtagsUseCase =
                GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
            HashtabModel.Factory(space, highlightedHashtagsUseCase)
        }
    }
}
