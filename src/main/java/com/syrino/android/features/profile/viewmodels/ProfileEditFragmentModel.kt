/*
 * Holds the Compose state for the profile edit screen and keeps it in step with the shared
 * User.current(). populateUser sets Loading and then hands off to ProfileEditLoadAction, either
 * directly or after a User refresh; a failed refresh falls back to Empty. The result handlers for
 * about-me suggestions, location and member category write to the current User and publish a new
 * copy of UserState.Success so Compose sees the change. Most handlers do nothing unless userState
 * is Success. onSaveProfile commits the User's pending changes while a loading dialog is shown.
 */
package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import app.profile.ProfileEditDrilldownAction
import app.profile.ProfileEditLoadAction
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ProfileEditFragmentModel(
  val aboutMeUseCase: GetAboutMeQuestions
) : BaseComposeFragmentModel<ProfileEditFragmentModel>() {

  /**
   * Backed by mutableStateOf so Compose readers track it; the updates here assign a new copy
   * instead of changing fields in place.
   */
  private val _userStateFlow = mutableStateOf<UserState>(UserState.Empty)
  var userState: UserState
    get() {
      return _userStateFlow.value
    }
    set(value) {
      _userStateFlow.value = value
    }

  /**
   * It has no setter, so the same ScrollState, starting at 0, lasts as long as the model.
   */
  private val _scrollStateFlow = mutableStateOf(ScrollState(0))
  val scrollState: ScrollState
    get() {
      return _scrollStateFlow.value
    }

  private val _customFieldScrollTargetStateFlow = mutableStateOf<CustomFieldScrollTargetState?>(null)
  var customFieldScrollTargetState: CustomFieldScrollTargetState?
    get() {
      return _customFieldScrollTargetStateFlow.value
    }
    set(value) {
      _customFieldScrollTargetStateFlow.value = value
    }

  /**
   * Overwritten with the id returned by showFragmentForResult each time the suggestion screen
   * opens.
   */
  var aboutMeQuestionsRequestId: String = ""
  var customFieldRequestId: String = ""
  @JvmField var memberCategoryRequestId: String = ""
  @JvmField var locationRequestId: String = ""
  /**
   * Stays null until onAboutMeSuggestionResult records an interaction.
   */
  var aboutMeInteractionId: Long? = null

  /**
   * Each new model replaces the current User's custom fields with a fresh public, show-all
   * pageable model.
   */
  init {
    User.current().customFields = CustomFieldsPageableModel(
      User.current().id,
      false,
      visibilityModel = CustomFieldVisiblityType.PUBLIC,
      useFullscreenDrilldown = false,
      showAll = true
    ).apply {
      // Refresh the shown user once another page of custom fields has loaded
      nextPageLoadStrategy.onPageLoadListener = {
        (this@ProfileEditFragmentModel.userState as? UserState.Success)?.let { user ->
          this@ProfileEditFragmentModel.userState = user.copy(user = User.current())
        }
      }
    }
  }

  /**
   * Shows Loading and then runs the use case. On success it opens the suggestion screen right away
   * and stores a Success state whose click reopens it with the same data. On failure it shows a
   * toast and stores Default with a retry.
   */
  suspend fun fetchAboutMeQuestions() {
    val userState = userState as? UserState.Success ?: return

    fun setAboutMeState(state: GeneratedAboutMeState) {
      // Re-reads the property on each call, so a change made to userState while the use case
      // suspends is kept.
      (this.userState as? UserState.Success)?.let { this.userState = it.copy(generatedAboutMeState = state) }
    }

    setAboutMeState(GeneratedAboutMeState.Loading)

    when (val result = aboutMeUseCase()) {
      is SimpleResult.Success -> {
        aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(
          AboutMeSuggestionFragment.create(result.data)
        )
        setAboutMeState(
          GeneratedAboutMeState.Success(result.data) {
            aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(
              AboutMeSuggestionFragment.create(result.data)
            )
          }
        )
      }
      is SimpleResult.Failure -> {
        ToastUtil.showError(R.string.error_try_again)
        // Passing this function as a reference lets the Default state rerun the whole fetch.
        setAboutMeState(GeneratedAboutMeState.Default(::fetchAboutMeQuestions))
      }
    }
  }

  /**
   * Copies the User's introductionText into the about-me field, records the interaction id and
   * marks generation Complete; nothing happens unless userState is Success.
   */
  fun onAboutMeSuggestionResult(interactionId: Long) {
    val userState = userState as? UserState.Success
    userState?.let { user ->
      user.textFieldValues.aboutMeTextFieldValue.value = User.current().introductionText
      aboutMeInteractionId = interactionId
      this.userState = user.copy(generatedAboutMeState = GeneratedAboutMeState.Complete)
    }
  }

  fun onLocationResult(result: LocationData) {
    // The User is changed first, so the copy below picks up the new location from User.current().
    User.current().setLocationData(result)
    val userState = userState as? UserState.Success
    userState?.let { user ->
      this.userState = user.copy(
        user = User.current(),
        onLocationEditClick = ProfileEditDrilldownAction(this, 1)
      )
    }
  }

  fun onMemberCategoryResult(result: Segment) {
    // Picking the category that already has the same id and title changes neither the User nor the
    // state.
    if (User.current().segmentId == result.id && User.current().segmentTitle == result.title) {
      return
    }

    // A custom segment keeps only its title; a canned one is passed whole.
    if (result.isCustom) {
      User.current().setCustomSegment(result.title)
    } else {
      User.current().setCannedSegment(result)
    }

    val userState = userState as? UserState.Success
    userState?.let { user ->
      this.userState = user.copy(
        user = User.current(),
        onMemberCategoryEditClick = ProfileEditDrilldownAction(this, 0)
      )
    }
  }

  /**
   * The dialog closes on both outcomes, but onComplete runs only after a successful commit.
   */
  fun onSaveProfile(fragment: ProfileEditFragment, onComplete: () -> Unit) {
    LoadingDialog.showDark()
    User.current().commitChanges(
      FragmentNavigator.subscriptionHandler,
      {
        LoadingDialog.close()
        onComplete()
      },
      { LoadingDialog.close() }
    )
  }

  fun populateUser(
    refresh: Boolean,
    scrollTarget: ProfileEditScrollTarget
  ) {
    // If we're already loading, return
    if (userState is UserState.Loading) return

    // Setting Loading before any work makes a second call hit the guard above until the load
    // settles.
    userState = UserState.Loading

    val scrollTargetState = mutableStateOf(ScrollTargetState(scrollTarget, ::onScrolledToTarget))

    val profileEditLoadAction = ProfileEditLoadAction(refresh, this, scrollTargetState, scrollTarget)

    // A refresh reloads the User before the load action runs; without one, the action runs at once
    // on the current data.
    if (refresh) {
      User.current().refresh(
        { profileEditLoadAction() },
        {
          // Empty instead of Loading, so a later populateUser call is not blocked by the guard.
          userState = UserState.Empty
          ToastUtil.showError(R.string.error_try_again)
        }
      )
    } else {
      profileEditLoadAction()
    }
  }

  /**
   * Acts only on a CustomField target with a non-null id. It marks that field HIGHLIGHTED, fetches
   * a copy of the custom fields model under the drilldown id, waits 2000 ms and then clears the
   * scroll target. Any other target is left as it is.
   */
  private suspend fun onScrolledToTarget() {
    fun setTargetState(newTargetState: ScrollTargetState?) {
      (userState as? UserState.Success)?.let { userState = it.copy(scrollTargetState = newTargetState) }
    }

    // This snapshot supplies the target and the custom fields; setTargetState reads the property
    // again before each write.
    val userState = userState as? UserState.Success ?: return

    val scrollTargetState = userState.scrollTargetState ?: return
    val scrollTarget = scrollTargetState.scrollTarget
    if (scrollTarget is ProfileEditScrollTarget.CustomField && scrollTarget.customFieldId != null) {
      setTargetState(
        scrollTargetState.copy(
          scrollTarget = scrollTarget.copy(
            state = CustomFieldScrollTargetState.HIGHLIGHTED(scrollTarget.customFieldId)
          )
        )
      )
      coroutineScope {
        userState.user.customFields.copy().fetch(
          fetchId = CustomFieldsDrilldownFragment.CUSTOM_FIELD_MODEL_ID,
        )
        // If the coroutine is cancelled during the delay, delay throws CancellationException and
        // the target is not cleared.
        delay(2000)
        if (!isActive) return@coroutineScope
        setTargetState(null)
      }
    }
  }

  /**
   * Builds only ProfileEditFragmentModel with the injected use case; any other class throws
   * IllegalArgumentException.
   */
  class Factory(
    private val aboutMeUseCase: GetAboutMeQuestions
  ) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T {
      return when (modelClass.java) {
        ProfileEditFragmentModel::class.java -> ProfileEditFragmentModel(
          aboutMeUseCase = aboutMeUseCase,
        ) as T
        else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
      }
    }
  }
}
