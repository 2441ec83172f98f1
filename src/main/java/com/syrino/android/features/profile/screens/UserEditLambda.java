/*
 * Re-runs one edit-screen section for a User with an action callback. Selector 0 draws Location,
 * and any other value draws MemberCategory. The action is forwarded unchanged, and the stored mask
 * is passed with its lowest bit set.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.data.models.User;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UserEditLambda implements Function2 {
    public final int switching_field;
    public final User $user;
    /**
     * This class never calls the action; it is handed to the section composable.
     */
    public final Function0 $onAction;
    public final int $changed;

    /**
     * The mask comes before the selector in the parameters. For example, (u, a, 8, 1) draws
     * MemberCategory with the mask 8 | 1 = 9.
     */
    public UserEditLambda(User user, Function0 function0, int i, int i2) {
        this.switching_field = i2;
        this.$user = user;
        this.$onAction = function0;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // switching_field selects which edit section this lambda recomposes
        switch (this.switching_field) {
            case 0:
                User user = this.$user;
                Function0 function0 = this.$onAction;
                int changed = this.$changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize = SingleAvatarSize.HUGE;
                // The forced bit makes Location compose again instead of skipping.
                ProfileEditScreenKt.Location(user, function0, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                User user2 = this.$user;
                Function0 function02 = this.$onAction;
                int changed2 = this.$changed;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize2 = SingleAvatarSize.HUGE;
                ProfileEditScreenKt.MemberCategory(user2, function02, composer2, RecomposeScopeImplKt.updateChangedFlags(changed2 | 1));
                return Unit.INSTANCE;
        }
    }
}
