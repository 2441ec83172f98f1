package app.profile;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;
import com.syrino.android.models.utils.ToastUtil;
import timber.log.Timber;

/**
 * Error handler of a follow (kind 0) or unfollow (any other kind) request: the button goes back
 * to what it showed before the request, and the error is shown.
 */
public final class ProfileFollowErrorAction implements MNConsumer<CommandError> {
    public final int kind;
    public final Person $person;
    public final ProfileFragmentModel $model;

    public ProfileFollowErrorAction(int i, Person person, ProfileFragmentModel profileFragmentModel) {
        this.kind = i;
        this.$person = person;
        this.$model = profileFragmentModel;
    }

    @Override
    public final void acceptThrows(CommandError error) {
        Timber.Forest.w("Follow change for %s failed: %s", $person.getId(), error.getMessage());
        if (kind == 0) {
            $model.setFollowButtonState(new FollowButtonState.NotFollowing(new ProfileActionRunnable(0, $person, $model)));
        } else {
            $model.setFollowButtonState(new FollowButtonState.Following(new ProfileActionRunnable(1, $person, $model)));
        }
        ToastUtil.Companion.showError(R.string.error_try_again);
    }
}
