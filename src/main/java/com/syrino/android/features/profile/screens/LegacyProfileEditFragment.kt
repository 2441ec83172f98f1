/*
 * Builds the current member's profile edit form. Setup clears the container, shows a spinner and
 * refreshes the user, passing LegacyProfileEditAction 1 as the success action and an error dialog
 * as the failure action. populateProfileForm rebuilds the whole form from a User and records the
 * scrollable sections in componentsByTarget. It then renders the form and schedules a delayed
 * scroll to the "target" argument. Pickers for avatar, location, segment and SSO fields open
 * through FragmentNavigator, and showing the fragment again rebuilds the form from User.current().
 * The About Me assistant fetches questions in a coroutine and opens a suggestion screen for a
 * result; a matching Long result marks the introduction submitted and sets the next scroll target
 * to Introduction.
 */
package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.profile.components.CoverButtonComponent
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import timber.log.Timber

/**
 * Back navigation is held behind a save prompt while the user has unsaved changes;
 * onFragmentResult and onHiddenChanged both feed back into populateProfileForm.
 */
class LegacyProfileEditFragment
    : BaseProfileFragment<LegacyProfileEditFragment>(), OnFragmentBackListener
{
    //region PROPERTIES
    val componentsByTarget = linkedMapOf<ProfileEditScrollTarget, BaseComponent<*, *>>()
    // Captured once, when the fragment is created. The guessed-location note further down reads
    // the user passed to each rebuild instead of this value.
    private val hasGuessedLocation = User.current().hasGuessedLocation
    // When true, a location that was not guessed gets the check icon instead of the filled
    // location pin.
    var useCheckIcon = false

    private var executor: ParallelExecutor? = null
    /** Runs the loads of one refresh of the form ([LegacyProfileEditAction] 1 makes a new one each time). */
    var parallelExecutor = ParallelExecutor()
    // Request id returned by showFragmentForResult for the About Me suggestion screen. It is empty
    // while nothing is pending and is reset once the matching result arrives.
    private var pendingRequestId = String.empty()
    // Once true, later rebuilds of the form leave out the AI button; nothing in this class sets it
    // back to false.
    private var introductionSubmitted = false
    // Holds the Long result returned by the suggestion screen for the request that matched
    // pendingRequestId.
    var pendingResultId: Long? = null

    //endregion PROPERTIES

    fun applyBackground(): Boolean
    {
        //get updated image from persisted user
        val currentUser = User.current()
        // An uploaded background takes precedence over a canned one; if the user has both, only
        // the uploaded image is applied. Returns false and changes nothing when neither exists.
        return when
        {
            currentUser.hasNewBackground() ->
            {
                setBackgroundImage(currentUser.newBackground)
                true
            }
            currentUser.hasNewCannedBackground() ->
            {
                // A canned background is resolved against the view context before it is set.
                setBackgroundImage(this.viewContext.let { User.current().getNewCannedBackground(it) })
                true
            }
            else ->
            {
                false
            }
        }
    }

    //region LIFECYCLE

    override fun isPopupNavigation(): Boolean = true

    // onContinueBack may be null and is passed to MNCallback.safeInvoke either way.
    override fun onBack(onContinueBack: MNAction?)
    {
        when
        {
            // With unsaved changes, back continues only from the confirm dialog's callback, so
            // nothing is popped until the dialog answers.
            User.current().isDirty -> DialogHelper.showSaveConfirmDialog { MNCallback.safeInvoke(onContinueBack) }
            else -> MNCallback.safeInvoke(onContinueBack)
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?)
    {
        // The base handling runs first for every result, including results this fragment did not
        // request.
        super<BaseProfileFragment>.onFragmentResult(requestId, result)
        // Only the suggestion request this fragment issued counts, and only with a Long result; a
        // matching id with another result type leaves the pending id in place.
        if ((requestId == pendingRequestId) && (result is Long)) {
            // Setting the target argument makes the next populateProfileForm scroll to the About
            // Me section, which then removes the argument.
            arguments?.putSerializable("target", ProfileEditScrollTarget.Introduction)
            pendingRequestId = String.empty()
            pendingResultId = result
            introductionSubmitted = true
        }
    }

    /** Shown again (a picker closed): the form shows the member's values, picked ones included. */
    override fun onHiddenChanged(hidden: Boolean)
    {
        super.onHiddenChanged(hidden)
        // An empty map means the first refresh has not finished, so no rebuild happens while the
        // spinner is still showing.
        if (!hidden && componentsByTarget.isNotEmpty()) populateProfileForm(User.current())
    }

    //endregion LIFECYCLE

    //region COMPONENTS
    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // The container is cleared and a spinner added. populateProfileForm removes the spinner
        // once the refresh succeeds; the error path only shows a dialog.
        clearMainContainer()
        addSpinnerPlaceholder()

        User.current().refresh(this,
                LegacyProfileEditAction(this, 1),
                { error -> DialogUtil.showError(error) }
        )
    }

    // Rebuilds from scratch on each call, so it can be called repeatedly: from the refresh, from
    // onHiddenChanged and after a location is removed. Components appear in the order they are
    // added here.
    fun populateProfileForm(user: User)
    {
        removeSpinnerPlaceholder()
        clearMainContainer()

        // An avatar picked but not yet saved is shown in place of the stored URL. Both branches
        // open the avatar editor on click.
        if (user.hasNewAvatar()) {
            addAvatar(user.getNewAvatar()!!)
                .setOnClickListener { launchAvatarEditor() }
        } else {
            addAvatar(user.avatarUrl).setOnClickListener { launchAvatarEditor() }
        }

        user.apply {
            // SSO networks show the full name as read-only text. Other networks get split
            // first/last name fields, written through ProfileFieldSetter kinds 1 and 2.
            if (Network.current().isSSO) {
                addText(fullName, TextStyle.TEXT_STYLE_2_WHITE_BOLD, 1)
                    .setOnLinkClickedListener(ProfileEditCallback(this@LegacyProfileEditFragment, 1))
            } else {
                addSplitEditField(
                    R.string.first_name, R.string.last_name,
                    firstName, lastName,
                    ProfileFieldSetter(user, 1),
                    ProfileFieldSetter(user, 2)
                )
            }

            // The cover button hands itself to LegacyProfileEditConsumer 2 on click.
            addMainContainerComponent(CoverButtonComponent().withTopMarginRes(R.dimen.pixel_16dp).apply {
                setOnClickListener { LegacyProfileEditConsumer(this@LegacyProfileEditFragment, 2).accept(this) }
            })

            // A locked SSO mini bio becomes read-only text that opens the SSO editor. It is not
            // put in componentsByTarget in that case, so the map only gets a MiniBio entry from a
            // build where the field was editable.
            if (Network.current().isSSO && Network.current().isSSOMiniBioLocked) {
                addText(miniBio, TextStyle.TEXT_STYLE_3_WHITE_REGULAR, 1).withTopMarginRes(R.dimen.pixel_32dp).apply {
                    setOnClickListener { launchSsoProfileEditor() }
                }
            } else {
                componentsByTarget[ProfileEditScrollTarget.MiniBio] = addEditField(
                        R.string.mini_bio,
                        R.string.mini_bio_hint,
                        true,
                        miniBio,
                        ProfileFieldSetter(user, 3)
                    )
            }

            // The segment title badge is added only when the user has a segment; the pencil badge
            // is always added. For example, with no segment the group holds a single pencil badge.
            // Any badge click opens the segment editor.
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
                val badgeModelList = mutableListOf<BadgeModel>().apply {
                    if (hasSegment()) {
                        add(BadgeModel.createProfileButtonBadge(titleGetter = MNString.fromString(segmentTitle)))
                    }
                    add(BadgeModel.createProfileButtonBadge(icon = R.drawable.pencil_24, iconTint = SMALL_ICON_COLOR))
                }

                componentsByTarget[ProfileEditScrollTarget.Segment] =
                        addBadgeGroup(Network.current().segmentSiloName.get(this@LegacyProfileEditFragment), badgeModelList.toTypedArray()) {
                            launchSegmentEditor()
                        }
            }

            if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                val badgeModelList = mutableListOf<BadgeModel>()
                var locationBadge: BadgeModel? = null
                val editLocationBadge: BadgeModel
                var removeLocationBadge: BadgeModel? = null

                // With a location, the group holds three badges: location, pencil and trash.
                // Without one, it holds a single add badge, which takes the edit role;
                // locationBadge and removeLocationBadge then stay null.
                if (hasLocation()) {

                    // A guessed location gets the question icon; otherwise useCheckIcon chooses
                    // between the check icon and the location pin.
                    locationBadge = when {
                        user.hasGuessedLocation -> BadgeModel.createProfileButtonBadge(
                            icon = R.drawable.poll_question_circle_16,
                            titleGetter = MNString.fromString(location),
                            iconTint = SMALL_ICON_COLOR
                        )
                        else -> {
                            when (useCheckIcon) {
                                true -> BadgeModel.createProfileButtonBadge(
                                    icon = R.drawable.check_32,
                                    titleGetter = MNString.fromString(location),
                                    iconTint = MNColor.color_5.ifDarkLight(MNColor.semantic_placeholder)
                                )
                                else -> BadgeModel.createProfileButtonBadge(
                                    icon = R.drawable.location_fill_16,
                                    titleGetter = MNString.fromString(location),
                                    iconTint = MNColor.color_5.ifDarkLight(MNColor.semantic_placeholder)
                                )
                            }
                        }
                    }

                    badgeModelList.add(locationBadge)
                    editLocationBadge = BadgeModel.createProfileButtonBadge(icon = R.drawable.pencil_16, iconTint = SMALL_ICON_COLOR)
                    badgeModelList.add(editLocationBadge)

                    removeLocationBadge = BadgeModel.createProfileButtonBadge(icon = R.drawable.trash_16, iconTint = SMALL_ICON_COLOR)
                    badgeModelList.add(removeLocationBadge)
                } else {
                    editLocationBadge = BadgeModel.createProfileButtonBadge(
                        icon = R.drawable.add_16,
                        iconTint = MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                    )
                    badgeModelList.add(editLocationBadge)
                }


                // Clicks are matched against the local badge instances. The location and edit
                // badges open SearchLocationFragment. The trash badge clears the location on the
                // passed user and immediately rebuilds the form from that same user.
                componentsByTarget[ProfileEditScrollTarget.Location] = addBadgeGroup(R.string.location, badgeModelList.toTypedArray()) { badge ->
                    when (badge) {
                        locationBadge, editLocationBadge -> FragmentNavigator.showFragment(SearchLocationFragment())
                        removeLocationBadge -> {
                            user.clearLocationData()
                            populateProfileForm(user)
                        }
                    }
                }

                // The note reads the passed user's flag, not the hasGuessedLocation field captured
                // at creation.
                if (hasLocation() && user.hasGuessedLocation) {
                    addText(R.string.guessed_location_info, TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR)
                }
            }
            // Requires personalLinks to be non-null; the !! throws otherwise.
            addPersonalLinks(personalLinks!!, isCurrentUser = true, isEditMode = true)

            // The AI button needs the assistant feature flag and no suggestion submitted yet in
            // this fragment. With the button, the About Me field's bottom margin shrinks to 10dp
            // and the button carries the 40dp margin instead.
            val showAIButton = Network.current().isFeatureFlagEnabled(FeatureFlag.ABOUT_ME_ASSISTANT) && !introductionSubmitted

            // Add About Me Component
            componentsByTarget[ProfileEditScrollTarget.Introduction] = addEditField(
                R.string.about_me,
                R.string.about_me_hint,
                true,
                user.introductionText,
                ProfileFieldSetter(user, 0)
            ).withBottomMarginRes(if (showAIButton) R.dimen.pixel_10dp else R.dimen.pixel_40dp)

            // If AI button is shown, add it under About Me component
            if (showAIButton) {
                val aboutMeSuggestionButton = ButtonComponent(ButtonModel()).apply {
                    withDefaultHorizontalPadding()
                    withBottomMarginRes(R.dimen.pixel_40dp)
                    model.apply {
                        buttonText = MNString.fromStringRes(R.string.get_me_started)
                        iconResId = R.drawable.ai_24
                        componentStyle = CompactFillButtonStyle()
                        // One use case instance is created per build and shared by every click on
                        // this button.
                        val getAboutMeQuestions = GetAboutMeQuestionsImpl(AboutMeServiceImpl())
                        // Each click launches its own coroutine on the fragment's lifecycleScope
                        // with a no-op onComplete, so repeated clicks start separate fetches.
                        onClickHandler = {
                            lifecycleScope.launch {
                                fetchAboutMeQuestions(getAboutMeQuestions) { }
                            }
                        }
                    }
                }
                addMainContainerComponent(aboutMeSuggestionButton)
            }

            // Rendering happens after every component is added. The scroll target is read into the
            // runnable before the argument is removed, so the delayed scroll still uses it. Later
            // rebuilds then do not scroll again unless onFragmentResult sets a new target.
            renderAndPopulate()

            //Scroll to a target, if one exists.
            runWithDelay(300L, ProfileEditScrollRunnable(getArgumentSafe("target", ProfileEditScrollTarget.None), this@LegacyProfileEditFragment))
            //Remove the target argument
            arguments?.remove("target")
        }
    }

    //endregion COMPONENTS

    //region ACTIONS

    // Loads the About Me questions and opens the suggestion screen, or shows an error toast
    suspend fun fetchAboutMeQuestions(getAboutMeQuestions: GetAboutMeQuestions, onComplete: MNAction)
    {
        // On success, the suggestion screen opens for a result and its request id is stored. On
        // failure, an error toast is shown. onComplete runs in both cases, after the navigation or
        // the toast.
        when (val result = getAboutMeQuestions.invoke()) {
            is SimpleResult.Success -> {
                // onFragmentResult compares incoming results against this stored id.
                pendingRequestId = FragmentNavigator.showFragmentForResult(AboutMeSuggestionFragment.create(result.data))
                onComplete.run()
            }
            is SimpleResult.Failure -> {
                ToastUtil.showError(R.string.error_try_again)
                onComplete.run()
            }
        }
    }

    fun launchAvatarEditor()
    {
        Timber.d("Launching Avatar Photo Editor...")
        // An SSO-locked avatar sends the member to the SSO profile dialog instead. Otherwise the
        // avatar editor is opened through DevicePermissionHandler with the CAMERA permission.
        if (Network.current().isSSO && Network.current().isSSOAvatarLocked) {
            launchSsoProfileEditor()
        } else {
            DevicePermissionHandler.handlePermission(
                { FragmentNavigator.showFragment(AvatarEditorFragment()) },
                DevicePermissionHandler.Permission.CAMERA
            )
        }
    }

    fun launchSsoProfileEditor()
    {
        Timber.d("Launching SSO Profile Editor...")
        FragmentNavigator.showDialog(SSOProfileDialog.create(true))
    }

    fun launchSegmentEditor()
    {
        Timber.d("Launching Segment Editor...")
        // saveOnServer is switched off before the fragment is shown, so the setting is already in
        // place when it starts.
        val fragment: PromptFragment = SearchSegmentFragment()
        fragment.saveOnServer = false
        FragmentNavigator.showFragment(fragment)
    }

    //endregion ACTIONS

    companion object {
        /** [fetchAboutMeQuestions] of [fragment] run for [continuation]; the default use case and no follow-up when null. */
        @JvmStatic
        fun fetchAboutMeQuestions(
            fragment: LegacyProfileEditFragment,
            getAboutMeQuestions: GetAboutMeQuestions?,
            onComplete: MNAction?,
            continuation: kotlin.coroutines.Continuation<Any?>,
        ): Any? = suspend {
            // Null arguments fall back to a fresh GetAboutMeQuestionsImpl and a no-op MNAction.
            // startCoroutineUninterceptedOrReturn runs the lambda on the caller's thread. It
            // returns the lambda's result directly when no suspension happens; otherwise it
            // returns COROUTINE_SUSPENDED and resumes continuation later.
            fragment.fetchAboutMeQuestions(getAboutMeQuestions ?: GetAboutMeQuestionsImpl(AboutMeServiceImpl()), onComplete ?: MNAction { })
        }.startCoroutineUninterceptedOrReturn(continuation)
    }
}
