/*
 * Serves as the success or error callback for many deep-link fetches, and caseIndex picks the
 * handler. Success cases cast the value to the fetched model, such as a member, space, member
 * list, bundle or post, and open a profile, web UI page, pinned feed, search, product list or post
 * editor. Error cases cast the value to CommandError, often log it, and signal the error on the
 * shared DeepLinkContext. Most branches end by signalling on that context, but cases 3, 18 and 28
 * hand completion to further consumers. Each cast throws if a caller pairs a case with the wrong
 * value type.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

/**
 * Deep link callback whose behaviour is selected by [caseIndex].
 */
class SwitchingDeepLinkConsumer(
    val context: DeepLinkContext,
    val caseIndex: Int,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(value: Any) {
        when (caseIndex) {
            // Cases 0, 10, 14, 17, 21, 23, 24 and 26 all signal the error without logging it.
            0 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            1 -> DeepLinkRouter.run {
                // After the cast, value is smart-cast to MemberData, so value.id on the next line
                // needs no second cast.
                Timber.d("Launching Member Profile %s", (value as MemberData).id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(value.id))
                context.signalSuccess()
            }
            2 -> DeepLinkRouter.run {
                Timber.e("Could not fetch member: %s", (value as CommandError).message)
                context.signalError(value)
            }
            3 -> DeepLinkRouter.run {
                // Opens space settings in the web UI at the link's wildcard path. This case does
                // not signal itself; completion is left to DeepLinkAction case 29 and
                // DeepLinkChatHandler case 0, which are passed to show.
                val space = value as OwnableSpace
                WebUiNavigator
                    .inSpace(space)
                    .settingsPath(context.wildcardPath)
                    .withQueryParameters(context.webSafeQueryParams)
                    .show(
                        DeepLinkAction(context, 29),
                        DeepLinkChatHandler(context, 0)
                    )
            }
            4 -> DeepLinkRouter.run {
                Timber.e("Could not open post for comment: %s", (value as CommandError).message)
                context.signalError(value)
            }
            5 -> DeepLinkRouter.run {
                Timber.w("Could not fetch space: %s", (value as CommandError).message)
                context.signalError(value)
            }
            6 -> DeepLinkRouter.run {
                // The pinned feed is built from the fetched space and the pinned type carried by
                // the link.
                PinnedFeedFragment.create(value as OwnableSpace, context.pinnedType).show()
                context.signalSuccess()
            }
            7 -> DeepLinkRouter.run {
                Timber.e("Could not fetch space: %s", (value as CommandError).message)
                context.signalError(value)
            }
            8 -> DeepLinkRouter.run {
                // The cast to ListData<MemberData> is unchecked for the type argument. Only
                // ListData is verified here, and the items are wrapped in a MemberList before the
                // list screen is shown.
                FragmentNavigator.showFragment(GeneralMembersListFragment.fromPreFetchedList(MemberList((value as ListData<MemberData>).items), ""))
                context.signalSuccess()
            }
            9 -> DeepLinkRouter.run {
                Timber.e("Could not fetch notification members: %s", (value as CommandError).message)
                context.signalError(value)
            }
            10 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            11 -> DeepLinkRouter.run {
                val space = value as OwnableSpace
                // Search uses spaceId from the context rather than the fetched space. The fetched
                // space only feeds the log line, which runs after success is signalled.
                SearchFragment.create(context.spaceId, context.searchParam).show()
                context.signalSuccess()
                Timber.d("Launching Search for space ${space.name} with optional search term ${context.searchParam}")
            }
            12 -> DeepLinkRouter.run {
                Timber.e("Failed to fetch the space: %s", (value as CommandError).message)
                context.signalError(value)
            }
            13 -> DeepLinkRouter.run {
                Timber.d("Launching Member Profile %s", (value as MemberData).id)
                // Same as case 1, but the profile opens with the events scroll target.
                FragmentNavigator.showFragment(ProfileFragment.createForUser(value.id, ProfileScrollTarget.EVENTS))
                context.signalSuccess()
            }
            14 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            15 -> DeepLinkRouter.run {
                // The smart cast lets suggestedPlan be read from the same BundleData passed as the
                // first argument.
                FragmentNavigator.showFragment(ProductListPopup.forBundle(value as BundleData, value.suggestedPlan))
                context.signalSuccess()
            }
            16 -> DeepLinkRouter.run {
                Timber.e("Failed to fetch the bundle: %s", (value as CommandError).message)
                context.signalError(value)
            }
            17 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            18 -> DeepLinkRouter.run {
                Timber.d("Going to Feed (if possible) " + "and launching broadcast for space " + context.spaceId + "...")
                // No signal here. NavigateToFeed reports success through DeepLinkAction case 27
                // and errors through DeepLinkErrorConsumer case 0. The log line shows
                // context.spaceId, while navigation uses the fetched space's id.
                sendNavigationCommand(
                    NavigateToFeed(
                        (value as Space).id,
                        onSuccess = DeepLinkAction(context, 27),
                        onError = DeepLinkErrorConsumer(context, 0)
                    )
                )
            }
            19 -> DeepLinkRouter.run {
                Timber.e("Failed to fetch the space: %s", (value as CommandError).message)
                context.signalError(value)
            }
            20 -> DeepLinkRouter.run {
                val space = value as OwnableSpace
                // Without article-create rights, success is still signalled, so the link ends with
                // no page shown.
                if (space.canCreate("article")) {
                    WebUiNavigator
                        .inSpace(space)
                        .createArticle()
                        .withQueryParameters(context.webSafeQueryParams)
                        .show()

                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            21 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            22 -> DeepLinkRouter.run {
                Timber.e("Failed to fetch member: %s", (value as CommandError).message)
                context.signalError(value)
            }
            23 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            24 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            25 -> DeepLinkRouter.run {
                val space = value as OwnableSpace
                // Same as case 20 but for events: without event-create rights, success is
                // signalled and nothing opens.
                if (space.canCreate("event")) {
                    WebUiNavigator
                        .inSpace(space)
                        .createEvent()
                        .withQueryParameters(context.webSafeQueryParams)
                        .show()

                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            26 -> DeepLinkRouter.run { context.signalError(value as CommandError) }
            27 -> DeepLinkRouter.run {
                Timber.w("Could not fetch referral link: %s", (value as CommandError).message)
                context.signalError(value)
            }
            28 -> DeepLinkRouter.run {
                val data: PostData = value as PostData
                // The post's space is fetched next. Each lambda wraps a fresh PostDeepLinkConsumer
                // for this post and context: case 0 handles the space and case 1 handles the
                // error.
                OwnableSpace.getOrFetch(
                    MBApplication.mainActivity,
                    data.spaceId,
                    String.empty(),
                    String.empty(),
                    MNConsumer<OwnableSpace> { PostDeepLinkConsumer(data, context, 0).accept(it) },
                    MNConsumer<CommandError> { PostDeepLinkConsumer(data, context, 1).accept(it) }
                )
            }
            else -> DeepLinkRouter.run {
                // Any caseIndex not listed above, including negative values, lands here and is
                // treated as a failure to open a post's children.
                Timber.e("Could not open post for children: %s", (value as CommandError).message)
                context.signalError(value)
            }
        }
    }
}
