/*
 * Hosts the Compose screen for editing the current user's profile. Before the base view is built,
 * onCreateView reads the scroll target and refresh flag from the arguments and hands them to the
 * view model. On back, a save prompt appears if the current User is dirty. Results from
 * sub-screens are matched against request ids held by the view model and passed to the model or
 * the user. The companion create picks this screen or the legacy one by feature flag.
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
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable

class ProfileEditFragment : BaseComposeFragment<ProfileEditFragmentModel>(), OnFragmentBackListener,
    CurrentNetworkContext {
    /**
     * The factory is needed to hand the model its about-me question use case backed by the
     * service.
     */
    override val viewModel: ProfileEditFragmentModel by viewModels {
        viewModelFactory { initializer { ProfileEditFragmentModel(GetAboutMeQuestionsImpl(AboutMeServiceImpl())) } }
    }

    override fun isPopupNavigation() = true

    @Composable
    override fun Screen(content: @Composable () -> Unit) {
        MNTheme {
            // The content slot is not used; the screen draws only from the view model's user and
            // scroll state.
            ProfileEditScreen(viewModel.userState, viewModel.scrollState)
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            ProfileEditToolbar()
        }
    }

    /**
     * Scroll queries read the same scroll state that the screen is given, so they follow the live
     * list position.
     */
    override fun canScrollDown() = viewModel.scrollState.canScrollForward

    override fun canScrollUp() = viewModel.scrollState.canScrollBackward

    override fun onBack(onContinueBack: MNAction?) {
        // Only a dirty current user triggers the dialog; otherwise the back action continues at
        // once.
        if (User.current().isDirty) {
            // Asks whether the pending profile changes should be saved before leaving
            val onChoice = ProfileEditToggle(this, onContinueBack)
            val builder = SmallDialogBuilder()
            builder.withTitle(R.string.confirm_save_changes)
            // Both buttons share one ProfileEditToggle and differ only by the index, 0 or 1, they
            // are built with.
            builder.withGutters(
                ActionWithTitle(R.string.dont_save, ProfileEditToggleAction(onChoice, 0)),
                ActionWithTitle(R.string.save, ProfileEditToggleAction(onChoice, 1))
            )
            builder.show()
        } else {
            // onContinueBack is nullable, so it goes through MNCallback.safeInvoke.
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments default to no scroll target and refreshUser true, the same defaults as
        // create.
        val scrollTarget = getArgumentSafe<ProfileEditScrollTarget>(ARGUMENT_TARGET, ProfileEditScrollTarget.None)
        val refreshUser = getArgumentSafe("refresh_user", true)
        // Population runs before the base view is created, so the screen starts from state
        // prepared for this target.
        viewModel.populateUser(refreshUser, scrollTarget)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        // Base handling runs first for every result, including the ones handled below.
        super<BaseComposeFragment>.onFragmentResult(requestId, result)
        // Blank request ids are dropped before any matching.
        if (requestId.isBlank()) return

        // A branch runs only when both the id and the result type match; any other pair is
        // ignored.
        when {
            requestId == viewModel.aboutMeQuestionsRequestId && result is Long -> {
                viewModel.onAboutMeSuggestionResult(result)
            }
            requestId == viewModel.customFieldRequestId && result is CustomFieldEditResult -> {
                val user = User.current()
                // Custom field selections are written straight to the current user instead of
                // going through the view model.
                user.setSelectedSegments(result.customFieldId, result.selectedItems)
            }
            requestId == viewModel.memberCategoryRequestId && result is Segment -> {
                viewModel.onMemberCategoryResult(result)
            }
            requestId == viewModel.locationRequestId && result is LocationData -> {
                viewModel.onLocationResult(result)
            }
        }
    }

    companion object {
        const val ARGUMENT_TARGET = "target"

        @JvmStatic
        @JvmOverloads
        fun create(target: ProfileEditScrollTarget = ProfileEditScrollTarget.None,
                   refreshUser: Boolean = true): MBFragment {
            // Falls back to the legacy screen unless the new profile is enabled or forced in debug builds
            val fragment: MBFragment =
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NEW_PROFILE) ||
                    (ProfileFragment.forceEnableNewProfile && Config.isDebug())
                ) {
                    ProfileEditFragment()
                } else {
                    LegacyProfileEditFragment()
                }

            // An existing arguments bundle is reused so earlier entries are kept.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARGUMENT_TARGET, target)
            // This key matches the one onCreateView reads, and the legacy fragment receives the
            // same two entries.
            arguments.putSerializable("refresh_user", refreshUser)
            fragment.arguments = arguments
            return fragment
        }
    }
}
