package profile

import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.app.navigation.FragmentNavigator

/**
 * A click handler of the profile edit screen's loaded state, for [model], by [kind]: 15 the editor
 * of the custom field clicked opens, its request id remembered on [model] so the editor's result
 * comes back to it.
 */
class UserStateCallback(
    @JvmField val model: ProfileEditFragmentModel,
    @JvmField val kind: Int,
) : (CustomField) -> Unit {
    override fun invoke(field: CustomField) {
        model.customFieldRequestId = FragmentNavigator.showFragmentForResult(CustomFieldsDrilldownFragment.createFor(field))
    }
}
