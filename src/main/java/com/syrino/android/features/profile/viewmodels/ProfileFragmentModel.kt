package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import app.profile.ProfileFollowAction
import app.profile.ProfileFollowErrorAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The state of the (Compose) profile screen of member [userId]: the person, the supplemental
 * sections, the similarities card and the follow button, each loaded from [membersService] and
 * NetworkPresenter.
 */
class ProfileFragmentModel(
    private val membersService: MembersService = MembersServiceImpl(),
) : BaseComposeFragmentModel<ProfileFragmentModel>() {

    /** The member shown; set from the fragment's arguments before the first [fetchPerson]. */
    var userId: Long = 0

    var personState: PersonState by mutableStateOf(PersonState.Empty)
    var supplementalDataState: SupplementalDataState by mutableStateOf(SupplementalDataState.Empty(::fetchSupplementalData))
    var similaritiesState: SimilaritiesState by mutableStateOf(SimilaritiesState.Empty(::fetchSimilarities))
    var followButtonState: FollowButtonState by mutableStateOf(FollowButtonState.Loading)
    /** Whether the private chat button shows (another member who accepts private chats). */
    var showPrivateChat: Boolean by mutableStateOf(false)

    val scrollState = ScrollState(0)
    val collapsingToolbarState = CollapsingToolbarLayoutState(CollapsingToolbarState())

    /** The request id of the edit screen opened from here; its true result refreshes the person. */
    var profileEditRequestId: String? = null
        private set

    /** The loaded person, null until then. */
    val person: Person? get() = (personState as? PersonState.Success)?.person

    /** Loads member [userId] unless a load is running. */
    fun fetchPerson() {
        if (personState is PersonState.Loading) return
        personState = PersonState.Loading
        viewModelScope.launch {
            when (val result = membersService.getMember(userId)) {
                is SimpleResult.Success -> {
                    val member = result.data
                    val person = Person.create(member)
                    followButtonState = if (member.isFollowed) {
                        FollowButtonState.Following { unfollowPerson(person) }
                    } else {
                        FollowButtonState.NotFollowing { followPerson(person) }
                    }
                    showPrivateChat = !person.isCurrentUser && person.canChatWithCurrentUser()
                    supplementalDataState = SupplementalDataState.Empty(::fetchSupplementalData)
                    similaritiesState = SimilaritiesState.Empty(::fetchSimilarities)
                    personState = PersonState.Success(person, ::onEditProfileClicked)
                }
                is SimpleResult.Failure -> {
                    Timber.w("Could not load member %s: %s", userId, result.error.message)
                    personState = PersonState.Error { fetchPerson() }
                }
            }
        }
    }

    /** Loads the person again (after an edit or a private chat change). */
    fun refreshPerson() {
        personState = PersonState.Empty
        fetchPerson()
    }

    /** Loads the lower sections of the shown person once. */
    fun fetchSupplementalData() {
        val person = person ?: return
        if (supplementalDataState !is SupplementalDataState.Empty && supplementalDataState !is SupplementalDataState.Error) return
        supplementalDataState = SupplementalDataState.Loading
        person.fetchAllSupplementalData(
            FragmentNavigator.subscriptionHandler,
            app.actions3.DispatchAction(this, 10), // marks the sections loaded
            MNConsumer { supplementalDataState = SupplementalDataState.Error(::fetchSupplementalData) }
        )
    }

    /** Asks what the signed-in member has in common with the shown one. */
    fun fetchSimilarities() {
        val person = person ?: return
        similaritiesState = SimilaritiesState.Loading
        person.fetchSimilarities(
            FragmentNavigator.subscriptionHandler,
            MNConsumer { similaritiesState = SimilaritiesState.Success(it) },
            MNConsumer { similaritiesState = SimilaritiesState.Error(::fetchSimilarities) }
        )
    }

    /** Follows [person]; the button shows Loading until the server answers. */
    fun followPerson(person: Person) {
        followButtonState = FollowButtonState.Loading
        NetworkPresenter.followUser(
            FragmentNavigator.subscriptionHandler,
            person.id,
            ProfileFollowAction(0, person, this),
            ProfileFollowErrorAction(0, person, this)
        )
    }

    /** Stops following [person]. */
    fun unfollowPerson(person: Person) {
        followButtonState = FollowButtonState.Loading
        NetworkPresenter.unFollowUser(
            FragmentNavigator.subscriptionHandler,
            person.id,
            ProfileFollowAction(1, person, this),
            ProfileFollowErrorAction(1, person, this)
        )
    }

    /** The main button: edit for one's own profile, otherwise follow or unfollow. */
    fun performPrimaryAction(person: Person) {
        if (person.isCurrentUser) {
            onEditProfileClicked(ProfileEditScrollTarget.None)
            return
        }
        when (val state = followButtonState) {
            is FollowButtonState.Following -> state.onClick()
            is FollowButtonState.NotFollowing -> state.onClick()
            FollowButtonState.Loading -> Unit
        }
    }

    /** The second button: similarities of another member (own profile: edit the location). */
    fun performSecondaryAction(person: Person) {
        if (person.isCurrentUser) onEditProfileClicked(ProfileEditScrollTarget.Location) else fetchSimilarities()
    }

    /** Opens the profile editor at [target]; its result refreshes this screen. */
    fun onEditProfileClicked(target: ProfileEditScrollTarget) {
        profileEditRequestId = FragmentNavigator.showFragmentForResult(ProfileEditFragment.create(target))
    }

    /** Makes [ProfileFragmentModel]s with [membersService]. */
    class Factory(private val membersService: MembersService) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
            require(modelClass == ProfileFragmentModel::class) { "Unknown ViewModel class: ${modelClass.simpleName}" }
            return ProfileFragmentModel(membersService) as T
        }
    }

    // region realtime private chat toggles
    /** Applies a member's private chat toggle to the shown person and shows or hides the chat button. */
    fun handleChatRealtime(event: com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent) {
        val person = person ?: return
        person.handlePrivateChatRealtime(event)
        showPrivateChat = !person.isCurrentUser && person.canChatWithCurrentUser()
    }
    // endregion
}
