/*
 * Maps an integer case id to one fixed app or UI side effect, so that a single serializable class
 * can stand in for many small callbacks. The only state is caseId, set at construction; each
 * runThrows call reads it, runs one branch and returns nothing. The branches reach shared
 * singletons such as the fragment navigator, dialogs, coachmark preferences, deep link manager and
 * main activity, so what a call does depends on app state at that moment rather than on anything
 * stored here. Some ids run no code, and any id outside 0 to 28 falls through to opening a store
 * page for a fixed package id.
 */
package app.callbacks3

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

/**
 * Serializable action that runs the piece of work selected by [caseId].
 */
class ActionDispatcher(@JvmField val caseId: Int) : MNAction, Serializable {
    /**
     * The throws declaration makes Java callers of this override handle IllegalAccessException,
     * although no branch here throws it itself.
     */
    @Throws(IllegalAccessException::class)
    override fun runThrows() {
        when (caseId) {
            0 -> FullScreenContainerDialog.forceDismissIfShowing()
            // Goes back only when the navigator reports the welcome checklist as showing; from any
            // other screen this branch does nothing.
            1 -> if (FragmentNavigator.isShowingFragment(WelcomeChecklistFragment::class.java)) {
                FragmentNavigator.handleBackPressed()
            }

            // Records the post-tab pulse as shown under this preference key, while case 4 uses the
            // profile-tab key.
            2 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_post_tab_pulse")
            3 -> MBApplication.mainActivity.openDrawer(false)
            4 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_profile_tab_pulse")
            5 -> {
                val fragment = FragmentNavigator.currentFragment
                // Opens search only when search is not already the current fragment; the new
                // screen is created for the id held by the current space value.
                if (fragment !is SearchFragment) {
                    SearchFragment.create(Spaces.currentSpace.value.id).show()
                }
            }

            6 -> ProfileFragment.createForCurrentUser().show()
            7 -> {}
            8 -> {}
            9 -> ExternalServiceHelper.invite()
            10 -> FragmentNavigator.handleBackPressed()
            11 -> {
                // The current network's id is used twice: as a string for contextId and as the raw
                // owning space id. The channel and owner are set on the model after construction
                // and before logEvent is called.
                val event = ShareAnalyticsEventModel(
                    ShareEvent.MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK,
                    objectType = ObjectType.SHARE,
                    context = ObjectType.SPACE,
                    contextId = Network.current().id.toString()
                )
                event.analyticsChannel = "referral link"
                event.owningSpaceId = Network.current().id
                event.logEvent()
            }

            12 -> Timber.d("Default Success Handler Invoked")
            // Acts only when a pending deep link context exists; a null context makes this branch
            // a no-op.
            13 -> DeepLinkManager.deepLinkContext?.let { deepLinkContext ->
                DeepLinkManager.handleDeepLinkContext(deepLinkContext)
            }

            14 -> {
            }

            15 -> LoadingDialog.close()
            16 -> Timber.d("Session Resolution Started")
            17 -> FragmentNavigator.handleBackPressed()
            18 -> ProfileFragment.createForCurrentUser().show()
            19 -> ProfileFragment.createForCurrentUser().show()
            20 -> ProfileEditFragment.create(
                ProfileEditScrollTarget.LocationPicker
            ).show()

            21 -> ProfileFragment.createForCurrentUser().show()
            22 -> ProfileFragment.createForCurrentUser().show()
            23 -> Timber.d("Player has completed initialization")
            24 -> FragmentNavigator.handleBackPressed()
            25 -> {}
            26 -> FullScreenContainerDialog.forceDismissIfShowing()
            // Sends the configured help page link through the shared URL handler rather than
            // opening it directly.
            27 -> UrlUtil.handleUrl(AppConfig.getHelpPageLink())
            28 -> {
                // Presents the Intercom client first and then closes the loading dialog.
                IntercomUtil.client.present()
                LoadingDialog.close()
            }

            else -> AppUtil.launchPlayStorePage("us.zoom.videomeetings")
        }
    }
}
