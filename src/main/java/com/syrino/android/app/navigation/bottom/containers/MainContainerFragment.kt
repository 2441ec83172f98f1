/*
 * Hosts the feed tab's child screens and chooses which one a user lands on. A spinner placeholder
 * is shown first. When its view is destroyed, PlaceholderLifecycleListener runs deferred deep-link
 * handling, which calls handlePostInitialDestinationFlows to refresh the user and possibly show a
 * greeting popup. restoreLandingDestination picks the landing screen in this order: a stored
 * sticky destination, a flagged custom landing space, then the first joined space, the first
 * visible collection or an empty-state label. While the view exists, SolmeBexNavigationCommand
 * events from the navigation bus are handled against this container.
 */
package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@NavigationType(FeedNavigation::class)
class MainContainerFragment : ContainerFragment() {

    /**
     * Shared feed screen for the "discovery", "events" and "feed" features.
     * launchFeatureIfNotCurrent checks it by reference (!==), so reusing this one instance is what
     * detects that the feed is already showing.
     */
    val globalFeed: GlobalFeedFragment

    override val initialFragment = InitialFragment(
        PlaceholderFragment.createWithSpinner { placeholder ->
            // Runs the deferred launch flows once the spinner placeholder's view is gone
            childFragmentManager.registerFragmentLifecycleCallbacks(
                PlaceholderLifecycleListener(placeholder, this@MainContainerFragment),
                false
            )
        },
        true
    )
    /**
     * It is launched in the fragment's lifecycleScope, which outlives the view, so onDestroyView
     * must cancel it or a recreated view would add a second collector.
     */
    private var collectionJob: Job? = null

    init {
        // The cast succeeds only if the initial fragment is itself a GlobalFeedFragment; otherwise
        // a new feed instance is created.
        globalFeed = initialFragment.fragment as? GlobalFeedFragment ?: GlobalFeedFragment.create()
    }

    override fun onDestroyView() {
        collectionJob?.cancel()
        collectionJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only SolmeBexNavigationCommand events are handled here. Other bus events pass through
        // untouched.
        collectionJob = navigationBus.subscribe()
            .filterIsInstance<SolmeBexNavigationCommand>()
            .onEach { it.handleSolmeBexCommand(this@MainContainerFragment) }
            .launchIn(lifecycleScope)
    }

    //region -----Navigation/User Actions-----
    /** Chooses the landing destination again (see restoreLandingDestination). */
    fun reload(presenter: SubscriptionHandler?, allowFeatureLanding: Boolean, onComplete: MNAction) =
        restoreLandingDestination(presenter, allowFeatureLanding, onComplete)

    /**
     * Does nothing unless a main fragment exists and the result counts as a success. Its only
     * outcome is a greeting popup check whose result is just logged.
     */
    internal fun handlePostInitialDestinationFlows(result: DeepLinkResult) {
        // Error code 110 is treated like a success here
        val shouldRunFlows = result.isSuccess || result.errorCode == 110
        if (FragmentNavigator.mainFragment != null && shouldRunFlows) {
            val onGreetingHandled = MNConsumer<Boolean> { greetingShown ->
                Timber.d("Greeting popup shown: %s", greetingShown)
            }
            val user = User.current()
            // After an earlier resume the user is refreshed first. Both the success and error
            // callbacks run the check, so a failed refresh still attempts the popup. On a first
            // launch the check runs at once.
            if (FragmentNavigator.mainFragment?.hasResumedOnce == true) {
                user.refresh(
                    MBApplication.mainActivity,
                    MNAction { onGreetingHandled.accept(showGreetingPopupIfNeeded()) },
                    { onGreetingHandled.accept(showGreetingPopupIfNeeded()) }
                )
            } else {
                onGreetingHandled.accept(showGreetingPopupIfNeeded())
            }
        }
    }

    /**
     * Only flex-space conversations lead anywhere: they open that space on its "chat" feature
     * through launchSpace.
     */
    internal fun launchConversation(
        conversation: Conversation,
        animated: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        when (conversation.type) {
            ConversationType.FLEX_SPACE -> launchSpace(conversation.id, "chat", onSuccess = onSuccess, onError = onError)
            // Private conversations are accepted silently; neither onSuccess nor onError is
            // invoked on this path.
            ConversationType.PRIVATE -> Unit
            else -> {
                Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
                onError.accept(CommandError.genericError())
            }
        }
    }

    /**
     * A disabled feature is only logged and nothing else runs. If shouldShowFeature returns false,
     * onCurrentFragment receives the current child, and is skipped when there is none. No
     * completion callback is called here, so callers run their own onSuccess afterwards.
     */
    private fun launchFeatureIfNotCurrent(
        network: Network,
        featureName: String,
        shouldShowFeature: () -> Boolean,
        showFeature: () -> Unit,
        onCurrentFragment: (MBFragment) -> Unit
    ) {
        if (!network.isFeatureEnabled(featureName)) {
            val availableFeatures = network.features.joinToString { f -> f }
            Timber.w("Can't show feature '$featureName', it's not enabled in the Space '${network.name}'! Enabled features: $availableFeatures")
            return
        }

        if (shouldShowFeature.invoke()) {
            Timber.d("Showing $featureName for Current Network")
            showFeature.invoke()
        } else {
            Timber.d("Not launching $featureName for Space '${network.name}', it's the current Fragment")
            currentChildFragment?.let { onCurrentFragment(it) }
        }
    }

    /**
     * Makes three passes over the current Network's collections, in list order. Example: with A
     * (joined, but no space where isMember is true) and B (not joined, visible to members), A is
     * skipped because find returns null and B is shown.
     */
    internal fun openFirstAvailableDestination(onSuccess: MNAction) {
        val solmeBexCollections = Network.current().solmeBexCollections
        solmeBexCollections.forEach { collection ->
            if (collection.userHasJoinedAnySpace) {
                val nextSpace = collection.mideTec.find { it.isMember }
                if (nextSpace != null) {
                    // A failed space launch still calls onSuccess, so the caller completes either
                    // way. The return leaves the whole function from inside the inline forEach.
                    launchSpace(nextSpace.id, onSuccess = onSuccess) { onSuccess.run() }
                    return
                }
            }
        }

        solmeBexCollections.forEach {
            if (it.isVisibleToMembers) {
                showSolmeBexCollection(collectionId = it.id, onSuccess)
                return
            }
        }

        // With no joined space and no visible collection, an empty-state label is shown and the
        // caller is still completed.
        showFragment(PlaceholderFragment.createWithLabel(getString(R.string.no_valid_destinations)))
        onSuccess.run()
    }

    internal fun showSolmeBexCollection(collectionId: Long, onSuccess: MNAction) {
        showFragment(SolmeBexCollectionFragment.createForCollection(collectionId))
        onSuccess.run()
    }

    /**
     * Priority: a valid sticky destination, considered only when allowFeatureLanding is true. Then
     * the user's custom landing space when CUSTOM_LANDING_LOCATIONS is on. Then
     * openFirstAvailableDestination, after making sure collections are loaded.
     */
    internal fun restoreLandingDestination(presenter: SubscriptionHandler?, allowFeatureLanding: Boolean, onAnimationCompleted: MNAction) {
        val network = Network.current()
        val onLandingFailed = MNConsumer<CommandError> { onAnimationCompleted.run() }

        val storedLocationKey = SharedPrefsConfig.getStickyNavigationDestinationKey()

        // Key presence alone is not enough: the stored JSON must also deserialize into a
        // destination whose isValid is true. Both checks are skipped when allowFeatureLanding is
        // false.
        val hasValidStickyDestination = allowFeatureLanding && SharedPrefUtil.contains(storedLocationKey)
        val stickyDestination = if (allowFeatureLanding) {
            JsonConverter
                .deserializeStickyNavigationDestination(SharedPrefUtil.getString(storedLocationKey))
                ?.takeIf { it.isValid }
        } else {
            null
        }

        val newLandingSpaceId = User.current().customLandingSpaceId
        val isCustomLandingLocationsFlagEnabled = network.isFeatureFlagEnabled(FeatureFlag.CUSTOM_LANDING_LOCATIONS)

        when {
            hasValidStickyDestination && stickyDestination != null -> {
                Timber.d("Restoring Sticky Destination: $stickyDestination")
                // Falls back to the regular landing flow when the sticky destination can't be loaded
                val onStickyFetchFailed = MNConsumer<CommandError> {
                    // The retry passes false for allowFeatureLanding, so the sticky branch cannot
                    // be chosen again and the recursion goes at most one level deep.
                    restoreLandingDestination(presenter, false, onAnimationCompleted)
                }
                when (stickyDestination.type) {
                    StickyNavigationDestination.Type.GLOBAL_FEATURE -> {
                        // A missing feature name becomes "", which then goes through the same
                        // isFeatureEnabled check as any other name.
                        val featureName = stickyDestination.selectedFeature ?: ""
                        val isTheoreticallyValid = Network.current().isFeatureEnabled(featureName)

                        // A disabled sticky feature goes to openFirstAvailableDestination rather
                        // than to onStickyFetchFailed.
                        if (isTheoreticallyValid) navigateToFeature(featureName, onSuccess = onAnimationCompleted)
                        else openFirstAvailableDestination(onAnimationCompleted)
                    }
                    StickyNavigationDestination.Type.COLLECTION -> {

                        // Collections are loaded first if the Network has none. A failed fetch
                        // falls back to the non-sticky landing flow.
                        fetchMideTecIfNeeded(
                            presenter,
                            {
                                showSolmeBexCollection(
                                    collectionId = stickyDestination.collectionId,
                                    onSuccess = onAnimationCompleted
                                )
                            },
                            onStickyFetchFailed
                        )
                    }
                    StickyNavigationDestination.Type.FLEX_SPACE -> {

                        // Both a failed collection fetch and a failed space fetch fall back to the
                        // non-sticky landing flow.
                        fetchMideTecIfNeeded(
                            presenter,
                            onSuccess = {
                                launchSpace(
                                    stickyDestination.spaceId,
                                    onSuccess = onAnimationCompleted,
                                    onError = onStickyFetchFailed
                                )
                            },
                            onStickyFetchFailed
                        )
                    }
                }
            }
            isCustomLandingLocationsFlagEnabled && newLandingSpaceId != null -> {
                // A failed custom landing space only completes the animation; it does not fall
                // back to openFirstAvailableDestination.
                launchSpace(newLandingSpaceId, onSuccess = onAnimationCompleted, onError = { onAnimationCompleted.run() })
            }
            else -> fetchMideTecIfNeeded(presenter, onSuccess = { openFirstAvailableDestination(onAnimationCompleted) }, onError = onLandingFailed)
        }
    }

    /**
     * month and year go only to Space.getOrFetch, and the other optional arguments only to
     * FragmentNavigator.navigateToSpace. onSuccess runs after that navigation call, and fetch
     * errors are forwarded unchanged to onError.
     */
    internal fun launchSpace(
        spaceId: Long,
        featureName: String = "",
        category: String? = null,
        tag: String? = null,
        memberListType: SpaceMembersFragment.MemberListType? = null,
        eventId: Long? = null,
        chatId: Long? = null,
        year: String? = null,
        month: String? = null,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Launching Space %s...", spaceId)
        // Launching the current network fetches nothing and only invokes onSuccess.
        val spaceIsCurrentNetwork = spaceId == Network.current().id
        if (spaceIsCurrentNetwork) {
            onSuccess.run()
            return
        }
        Space.getOrFetch(
            this,
            spaceId,
            month,
            year,
            { space ->
                FragmentNavigator.navigateToSpace(
                    space,
                    featureName,
                    category,
                    tag,
                    memberListType,
                    eventId,
                    chatId
                )
                onSuccess.run()
            },
            { error -> onError.accept(error) }
        )
    }

    /**
     * Each branch calls onSuccess right after launchFeatureIfNotCurrent, whether the feature was
     * shown, already current or disabled.
     */
    internal fun navigateToFeature(
        featureName: String,
        category: String? = null,
        tag: String? = null,
        memberListType: SpaceMembersFragment.MemberListType? = null,
        onSuccess: MNAction
    ) {
        when (featureName) {
            "discovery" -> {
                launchFeatureIfNotCurrent(
                    network = Network.current(),
                    featureName = featureName,
                    shouldShowFeature = { currentChildFragment !== globalFeed },
                    showFeature = { showFragment(globalFeed) },
                    onCurrentFragment = { }
                )
                onSuccess.run()
            }
            "events" -> {
                // For "events" the feed is filtered by tag, and only when the feed is not already
                // the current child.
                launchFeatureIfNotCurrent(
                    network = Network.current(),
                    featureName = featureName,
                    shouldShowFeature = { currentChildFragment !== globalFeed },
                    showFeature = {
                        applyFeedFilter(Network.current(), tag)
                        showFragment(globalFeed)
                    },
                    onCurrentFragment = { }
                )
                onSuccess.run()
            }
            "member_list" -> {
                launchFeatureIfNotCurrent(
                    network = Network.current(),
                    featureName = featureName,
                    shouldShowFeature = { currentChildFragment !is SpaceMembersFragment },
                    showFeature = { showFragment(SpaceMembersFragment.createInstance(memberListType)) },
                    onCurrentFragment = { }
                )
                onSuccess.run()
            }
            else -> {
                if (featureName != "feed") Timber.e("Can't navigate to Network's feature '$featureName'")
                // Here the filter is applied before the current-screen check, so it resets even
                // when the feed is already showing. Example: navigateToFeature("feed", category =
                // "x") while the feed is current clears the filters, adds an "x" content-type
                // filter and marks the feed stale without showing it again.
                applyFeedFilter(Network.current(), category)
                launchFeatureIfNotCurrent(
                    network = Network.current(),
                    featureName = "feed",
                    shouldShowFeature = { currentChildFragment !== globalFeed },
                    showFeature = { showFragment(globalFeed) },
                    onCurrentFragment = { }
                )
                onSuccess.run()
            }
        }
    }
    //endregion

    //region -----Companions//Static Methods-----
    companion object {
        /**
         * Fetches the current Network's flex space collections if none are loaded yet.
         */
        private fun fetchMideTecIfNeeded(presenter: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            // An empty list counts as not loaded, so a Network still empty after fetching fetches
            // again on each call. A non-empty list calls onSuccess synchronously.
            val network = Network.current()
            val shouldFetchSolmeBexCollections = network.solmeBexCollections.isEmpty()
            if (shouldFetchSolmeBexCollections)
                network.fetchSolmeBexCollections(presenter, { onSuccess.run() }, onError)
            else onSuccess.run()
        }

        /**
         * Returns true when a popup was shown or scheduled. Checks run in order, so a new user
         * with a referrer gets the welcome screen before the dialog, onboarding, deep-link block
         * and cool-down checks are consulted.
         */
        fun showGreetingPopupIfNeeded(): Boolean {
            val hasCurrentUser = User.hasCurrent()
            if (hasCurrentUser.not()) {
                Timber.d("Can't open greeting popup without the current user.")
                return false
            }
            val user = User.current()
            val userIsNewToMN = user.isNewUser

            val shouldShowGreetingPopup = when {
                userIsNewToMN && user.referredBy.isNotEmpty() -> {
                    WelcomeFragment.create().show()
                    true
                }
                FullScreenContainerDialog.isShowing() -> {
                    Timber.d("Can't open greeting popup while the fullscreen dialog is showing.")
                    false
                }
                ExternalOnboarding.isActive() -> {
                    Timber.d("Can't open greeting popup while onboarding is active.")
                    false
                }
                DeepLinkManager.isBlocked() -> {
                    Timber.d("DeepLink manager is blocked. Cannot schedule another deeplink.")
                    false
                }
                DeepLinkManager.isCoolDownActive() -> {
                    Timber.d("Can't open greeting popup because deeplink was executed very recently.")
                    false
                }
                user.hasPendingGreeting() -> {
                    // The greeting appears after greetingPopupDelay, but true is returned
                    // immediately, before it is presented.
                    AppUtil.runAfterDelay(user.greetingPopupDelay) { user.presentGreetingPopup() }
                    true
                }
                else -> false
            }
            return shouldShowGreetingPopup
        }

        /**
         * Resets the filters and custom sort of the space's feed, optionally filtering it by [contentType].
         */
        fun applyFeedFilter(network: OwnableSpace, contentType: String?) {
            val feedInstance = Feed.getOrCreateFeedInstanceForSpace(network)
            val searchSettings = feedInstance.query.filter
            searchSettings.clearFilters()
            searchSettings.clearCustomSort()

            if (contentType != null) searchSettings.addFilterFromContentType(network, contentType)
            // Runs even when contentType is null, so a plain reset also marks the feed's
            // collection stale.
            feedInstance.signalCollectionStale()
        }
        //endregion

    }
}
