package com.syrino.android.features.profile.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField

/** The signed-in member as the profile edit screen shows them. */
sealed class UserState {
    object Empty : UserState()

    object Loading : UserState()

    /**
     * [user] is loaded. The click handlers open the member category, location and custom field
     * editors; [scrollTargetState] is the section to scroll to, [generatedAboutMeState] the About
     * Me assistant's state.
     */
    data class Success(
        val user: User,
        val onMemberCategoryEditClick: () -> Unit,
        val onLocationEditClick: () -> Unit,
        val onCustomFieldEditClick: (CustomField) -> Unit,
        val scrollTargetState: ScrollTargetState?,
        val generatedAboutMeState: GeneratedAboutMeState,
    ) : UserState() {
        /**
         * The edit fields' texts, started from [user]. Edits are written into [user] as well, so a
         * copy of this state starts its fields from the edited texts.
         */
        val textFieldValues: TextFieldValues = TextFieldValues(user)
    }

    /** The texts of the name, mini bio and About Me fields. */
    class TextFieldValues(user: User) {
        val firstNameTextFieldValue: MutableState<String> = mutableStateOf(user.firstName)
        val lastNameTextFieldValue: MutableState<String> = mutableStateOf(user.lastName)
        val miniBioTextFieldValue: MutableState<String> = mutableStateOf(user.miniBio)
        val aboutMeTextFieldValue: MutableState<String> = mutableStateOf(user.introductionText)
    }
}
