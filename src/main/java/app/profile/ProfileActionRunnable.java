/*
 * Deferred profile action for one Person and one ProfileFragmentModel, chosen by an integer kind.
 * Kinds 0, 5 and 6, and any other unlisted value such as 10, follow the person. Kinds 1, 4, 7 and
 * 9 unfollow. Kinds 2 and 3 run the model's primary and secondary actions, and kind 8 sends the
 * unfollow request directly. ProfileFollowAction builds these as the click actions of
 * follow-button states.
 */
package app.profile;

import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileActionRunnable implements Function0 {
    public final int kind;
    public final ProfileFragmentModel $model;
    public final Person $person;

    public ProfileActionRunnable(int i, Person person, ProfileFragmentModel profileFragmentModel) {
        this.kind = i;
        this.$model = profileFragmentModel;
        this.$person = person;
    }

    @Override
    public final Object invoke() {
        Person person = this.$person;
        ProfileFragmentModel profileFragmentModel = this.$model;
        // Person and model are read into locals once, and every branch acts on the same pair.
        switch (this.kind) {
            case 0:
                profileFragmentModel.followPerson(person);
                break;
            case 1:
                profileFragmentModel.unfollowPerson(person);
                break;
            case 2:
                profileFragmentModel.performPrimaryAction(person);
                break;
            case 3:
                profileFragmentModel.performSecondaryAction(person);
                break;
            case 4:
                profileFragmentModel.unfollowPerson(person);
                break;
            case 5:
                profileFragmentModel.followPerson(person);
                break;
            case 6:
                profileFragmentModel.followPerson(person);
                break;
            case 7:
                profileFragmentModel.unfollowPerson(person);
                break;
            case 8:
                // Kind 8 shows the loading state first and then sends the unfollow request. On
                // success, ProfileFollowAction with kind 1 takes its default branch, which lowers
                // the follower count and sets NotFollowing. Failures go to
                // ProfileFollowErrorAction with kind 3.
                profileFragmentModel.setFollowButtonState(FollowButtonState.Loading.INSTANCE);
                NetworkPresenter.unFollowUser(null, person.getId(), new ProfileFollowAction(1, person, profileFragmentModel), new ProfileFollowErrorAction(3, person, profileFragmentModel));
                break;
            case 9:
                profileFragmentModel.unfollowPerson(person);
                break;
            default:
                profileFragmentModel.followPerson(person);
                break;
        }
        return Unit.INSTANCE;
    }
}
