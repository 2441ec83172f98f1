/*
 * Runs the ProfileFragmentModel's primary or secondary action on the person the model holds at the
 * moment of invocation. Kinds 0 and 2 take the secondary action; 1 and any other value take the
 * primary one. The person is read at call time, not at construction, and nothing happens when it
 * is null.
 */
package app.profile;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileRefreshAction implements Function0 {
    public final int kind;
    public final ProfileFragmentModel $model;

    /**
     * The constructor takes the model before the kind, unlike ProfileActionRunnable, so callers
     * must pass arguments in this order.
     */
    public ProfileRefreshAction(ProfileFragmentModel profileFragmentModel, int i) {
        this.kind = i;
        this.$model = profileFragmentModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Person person = this.$model.getPerson();
                if (person != null) {
                    this.$model.performSecondaryAction(person);
                    break;
                }
                break;
            case 1:
                Person person2 = this.$model.getPerson();
                if (person2 != null) {
                    this.$model.performPrimaryAction(person2);
                    break;
                }
                break;
            case 2:
                Person person3 = this.$model.getPerson();
                if (person3 != null) {
                    this.$model.performSecondaryAction(person3);
                    break;
                }
                break;
            default:
                Person person4 = this.$model.getPerson();
                if (person4 != null) {
                    this.$model.performPrimaryAction(person4);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
