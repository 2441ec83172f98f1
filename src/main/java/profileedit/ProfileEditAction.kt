package profileedit

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

/**
 * An action of the profile edit screen's loaded state, for [model], by [kind]: 14 fetches the
 * About Me assistant's questions (the "get me started" button).
 */
class ProfileEditAction(
    @JvmField val model: ProfileEditFragmentModel,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        model.viewModelScope.launch { model.fetchAboutMeQuestions() }
    }
}
