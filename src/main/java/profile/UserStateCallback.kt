package profile

import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.app.navigation.FragmentNavigator

/**
 * A click handler of the profile edit screen's loaded state, for [model], by [kind]: 14 the
 * location editor opens, 15 the editor of the custom field clicked opens. Each remembers its
 * request id on [model] so the editor's result comes back to it.
 */
class UserStateCallback(
    @JvmField val model: ProfileEditFragmentModel,
    @JvmField val kind: Int,
) : () -> Unit, (CustomField) -> Unit {
    override fun invoke() {
        if (kind == 14) model.locationRequestId = FragmentNavigator.showFragmentForResult(LocationDrilldownFragment())
    }

    override fun invoke(field: CustomField) {
        if (kind == 15) model.customFieldRequestId = FragmentNavigator.showFragmentForResult(CustomFieldsDrilldownFragment.createFor(field))
        else invoke()
    }
}
