/*
 * Opens one of two drilldown screens for the profile editor. It stores the request id returned by
 * FragmentNavigator.showFragmentForResult on the ProfileEditFragmentModel. Variant 0 opens the
 * member-category drilldown, and every other variant opens the location drilldown; each screen's
 * id is written to its own field on the model.
 */
package app.profile;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownFragment;
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileEditDrilldownAction implements Function0<Unit> {
    public final int variant;
    public final ProfileEditFragmentModel $model;

    public ProfileEditDrilldownAction(ProfileEditFragmentModel profileEditFragmentModel, int variant) {
        this.variant = variant;
        this.$model = profileEditFragmentModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                ProfileEditFragmentModel profileEditFragmentModel = this.$model;
                // getClass() throws NullPointerException when the model is null, before any screen
                // is shown.
                profileEditFragmentModel.getClass();
                profileEditFragmentModel.memberCategoryRequestId = FragmentNavigator.showFragmentForResult(new MemberCategoryDrilldownFragment());
                return Unit.INSTANCE;
            default:
                ProfileEditFragmentModel profileEditFragmentModel2 = this.$model;
                // Same null check as in the member-category branch.
                profileEditFragmentModel2.getClass();
                profileEditFragmentModel2.locationRequestId = FragmentNavigator.showFragmentForResult(new LocationDrilldownFragment());
                return Unit.INSTANCE;
        }
    }
}
