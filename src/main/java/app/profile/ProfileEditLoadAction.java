/*
 * Gathers the fetches the profile editor needs into a ParallelExecutor and starts them with two
 * follow-up actions. Personal links are fetched when a fetch is forced or the current user has not
 * fetched them yet. Custom fields are fetched only when the SHOW_CUSTOM_FIELDS flag is on for the
 * current network and either the user has no custom-field items or a fetch is forced. The tagged
 * action and the save action are passed to execute together; the save action gets the same
 * forceFetch and scroll target.
 */
package app.profile;

import androidx.compose.runtime.MutableState;

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.User;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel;
import com.syrino.android.presenters.utils.ParallelExecutor;

import app.action.dispatch.MultiActionConsumer;
import app.callbacks3.TaggedAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileEditLoadAction implements Function0 {
    public final boolean $forceFetch;
    public final ProfileEditFragmentModel $model;
    public final MutableState $state;
    public final ProfileEditScrollTarget scrollTarget;

    public ProfileEditLoadAction(boolean forceFetch, ProfileEditFragmentModel profileEditFragmentModel, MutableState mutableState, ProfileEditScrollTarget profileEditScrollTarget) {
        this.$forceFetch = forceFetch;
        this.$model = profileEditFragmentModel;
        this.$state = mutableState;
        this.scrollTarget = profileEditScrollTarget;
    }

    @Override
    public final Object invoke() {
        ParallelExecutor parallelExecutor = new ParallelExecutor();
        if (this.$forceFetch || !User.Companion.current().getHasFetchedPersonalLinks()) {
            MultiActionConsumer multiActionConsumer = new MultiActionConsumer(20);
            parallelExecutor.addTask(new ParallelExecutor.ParallelTask("Fetch personal links", true, multiActionConsumer));
        }
        // Example: with the flag on, custom-field items present and forceFetch false, this is
        // false and so is the second test below, so no custom-fields task is added. With the flag
        // off, no custom-fields task is ever added, whatever forceFetch is.
        boolean fetchCustomFields = Network.Companion.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SHOW_CUSTOM_FIELDS) && User.Companion.current().getCustomFields().getItems().isEmpty();
        if (fetchCustomFields || (this.$forceFetch && Network.Companion.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SHOW_CUSTOM_FIELDS))) {
            MultiActionConsumer multiActionConsumer2 = new MultiActionConsumer(21);
            parallelExecutor.addTask(new ParallelExecutor.ParallelTask("Fetch Custom Fields", true, multiActionConsumer2));
        }
        TaggedAction taggedAction = new TaggedAction(this.$model, this.$state, 10);
        // execute is called even when neither task was added.
        parallelExecutor.execute(taggedAction, new ProfileEditSaveAction(this.$model, this.$forceFetch, this.scrollTarget, 0));
        return Unit.INSTANCE;
    }
}
