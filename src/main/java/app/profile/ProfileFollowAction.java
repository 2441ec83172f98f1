/*
 * Callback run after a follow or unfollow request succeeds; it updates the Person and the
 * ProfileFragmentModel's follow button. Kind 0 handles a follow: it logs the id, raises the
 * follower count by one, sets the Following state and shows a success toast with the person's
 * first name. Any other kind handles an unfollow the opposite way, without a toast.
 */
package app.profile;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;
import com.syrino.android.models.utils.ToastUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ProfileFollowAction implements MNAction, Serializable {
    public final int kind;
    public final Person $person;
    public final ProfileFragmentModel $model;

    public ProfileFollowAction(int i, Person person, ProfileFragmentModel profileFragmentModel) {
        this.kind = i;
        this.$person = person;
        this.$model = profileFragmentModel;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            case 0:
                Timber.Forest forest = Timber.Forest;
                Person person = this.$person;
                forest.d(kotlin.reflect.jvm.internal.impl.serialization.deserialization.d_2.g(person.getId(), "Successfully followed user "), new Object[0]);
                person.setFollowers(person.getFollowers() + 1);
                ProfileFragmentModel profileFragmentModel = this.$model;
                // The Following button's action is ProfileActionRunnable with kind 1, so pressing
                // it again unfollows. The count is changed on the local Person; for example, 12
                // followers becomes 13.
                profileFragmentModel.setFollowButtonState(new FollowButtonState.Following(new ProfileActionRunnable(1, person, profileFragmentModel)));
                ToastUtil.Companion.showSuccess(MNString.Companion.fromStringRes(R.string.now_following_x_template, person.getFirstName()));
                break;
            default:
                Timber.Forest forest2 = Timber.Forest;
                Person person2 = this.$person;
                forest2.d(kotlin.reflect.jvm.internal.impl.serialization.deserialization.d_2.g(person2.getId(), "Successfully un-followed user "), new Object[0]);
                person2.setFollowers(person2.getFollowers() - 1);
                ProfileFragmentModel profileFragmentModel2 = this.$model;
                // Kind 10 falls to ProfileActionRunnable's default branch, so the NotFollowing
                // button follows the person again.
                profileFragmentModel2.setFollowButtonState(new FollowButtonState.NotFollowing(new ProfileActionRunnable(10, person2, profileFragmentModel2)));
                break;
        }
    }
}
