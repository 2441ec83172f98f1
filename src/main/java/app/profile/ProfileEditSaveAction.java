package app.profile;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel;
import com.syrino.android.models.utils.ToastUtil;

import timber.log.Timber;

/**
 * The failure of the profile edit screen's loads (personal links, custom fields): the screen goes
 * back to Empty, so a later populate may try again, and an error toast shows.
 */
public final class ProfileEditSaveAction implements MNConsumer<CommandError> {
    public final ProfileEditFragmentModel model;
    public final boolean forceFetch;
    public final ProfileEditScrollTarget scrollTarget;
    public final int kind;

    public ProfileEditSaveAction(ProfileEditFragmentModel model, boolean forceFetch, ProfileEditScrollTarget scrollTarget, int kind) {
        this.model = model;
        this.forceFetch = forceFetch;
        this.scrollTarget = scrollTarget;
        this.kind = kind;
    }

    @Override
    public void acceptThrows(CommandError error) {
        Timber.d("Profile edit load failed (forced %s, target %s): %s", forceFetch, scrollTarget, error.getMessage());
        model.setUserState(UserState.Empty.INSTANCE);
        ToastUtil.showError(R.string.error_try_again);
    }
}
