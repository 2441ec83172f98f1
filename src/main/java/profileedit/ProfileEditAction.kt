package profileedit

import androidx.lifecycle.viewModelScope
import com.syrino.android.app.navigation.FragmentNavigator
import kotlinx.coroutines.launch
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownFragment
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

/**
 * An action of the profile edit screen's loaded state, for [model], by [kind]: 14 fetches the
 * About Me assistant's questions (the "get me started" button), 15 opens the member category
 * editor and remembers its request id on [model].
 */
class ProfileEditAction(
    @JvmField val model: ProfileEditFragmentModel,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            14 -> model.viewModelScope.launch { model.fetchAboutMeQuestions() }
            else -> model.memberCategoryRequestId = FragmentNavigator.showFragmentForResult(MemberCategoryDrilldownFragment())
        }
    }
}
