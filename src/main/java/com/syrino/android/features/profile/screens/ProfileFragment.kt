/*
 * Hosts the Compose profile screen and keeps it current. The shown person is reloaded when a
 * private chat toggle event arrives and when the edit screen reports true for the request id the
 * view model holds. While the screen is shown in a full-screen container dialog, the dialog's top
 * bar is placed over the container on resume and removed on pause. The companion factories choose
 * this screen or the legacy one by feature flag and store the user id and scroll target as
 * arguments.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable
import timber.log.Timber

class ProfileFragment : BaseComposeFragment<ProfileFragmentModel>(), CurrentNetworkContext {
    override val viewModel: ProfileFragmentModel by viewModels {
        viewModelFactory { initializer { ProfileFragmentModel() } }
    }

    override fun isPopupNavigation() = true

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        MNTheme {
            ProfileScreenContent()
        }
    }

    override fun canScrollDown() = viewModel.scrollState.canScrollForward

    /**
     * Scrolling up counts as possible while the list can go back or while the collapsing toolbar
     * is not fully expanded.
     */
    override fun canScrollUp() =
        viewModel.scrollState.canScrollBackward
            || !viewModel.collapsingToolbarState.toolbarState.isExpanded

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The subscription is made after the base view exists and is tied to this fragment; each
        // event reloads the person.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            TogglePrivateChatHandler().subscribeToEvent(this) { viewModel.refreshPerson() }
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)

        // The edit request id is nullable, and a null id never matches; only a matching id paired
        // with result true triggers a refresh.
        if (viewModel.profileEditRequestId?.let { requestId == it } == true
            && result == true) {
            Timber.d("User was updated, triggering refresh")
            viewModel.refreshPerson()
        }
    }

    override fun onPause() {
        // The top bar leaves the container while paused and returns over it in onResume, so both
        // hooks must stay paired.
        if (isPopupNavigation && FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)
        }

        // The dialog change happens before the base pause runs, and onResume reverses it after the
        // base resume.
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (isPopupNavigation && FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)
        }
    }

    companion object {
        const val ARGUMENT_USER_ID = "user_id"
        const val ARGUMENT_SCROLL_TARGET = "scroll_target"

        /**
         * Takes effect only together with Config.isDebug(), in this file's factory and in
         * ProfileEditFragment.create.
         */
        var forceEnableNewProfile = false

        @JvmStatic
        @JvmOverloads
        fun createForCurrentUser(scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT): MBFragment {
            // Delegates with the current user's id, so the same flag check and arguments apply.
            return createForUser(User.current().id, scrollTarget)
        }

        @JvmStatic
        @JvmOverloads
        fun createForUser(
            userId: Long,
            scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT
        ): MBFragment {
            // Falls back to the legacy screen unless the new profile is enabled or forced in debug builds
            val fragment: MBFragment =
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NEW_PROFILE) ||
                    (forceEnableNewProfile && Config.isDebug())
                ) {
                    ProfileFragment()
                } else {
                    LegacyProfileFragment()
                }

            // An existing arguments bundle is reused so earlier entries are kept.
            val arguments = fragment.arguments ?: Bundle()
            // The Long id is stored through putSerializable as a boxed value.
            arguments.putSerializable(ARGUMENT_USER_ID, userId)
            arguments.putSerializable(ARGUMENT_SCROLL_TARGET, scrollTarget)
            fragment.arguments = arguments
            return fragment
        }
    }
}
