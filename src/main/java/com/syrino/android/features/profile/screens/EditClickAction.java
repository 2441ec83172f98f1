/*
 * Passes a profile edit scroll target to a person's edit handler as a no-argument callback. The
 * target depends only on the selector fixed at construction, so one class can back several edit
 * entry points.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditClickAction implements Function0<Unit> {
    /**
     * Fixed at construction: the values 0, 1 and 2 all send ProfileEditScrollTarget.None, and any
     * other value sends Location.
     */
    public final int switching_field;
    public final PersonState.Success $success;

    public EditClickAction(PersonState.Success success, int i) {
        this.switching_field = i;
        this.$success = success;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        PersonState.Success success = this.$success;
        // switching_field selects the scroll target passed to the edit callback
        switch (this.switching_field) {
            case 0:
                SingleAvatarSize avatarSize = PersonScreenKt.avatarSize;
                success.getOnEditClick().invoke(ProfileEditScrollTarget.None.INSTANCE);
                break;
            case 1:
                success.getOnEditClick().invoke(ProfileEditScrollTarget.None.INSTANCE);
                break;
            case 2:
                success.getOnEditClick().invoke(ProfileEditScrollTarget.None.INSTANCE);
                break;
            // For example, a selector of 3 or of -1 reaches this branch, so onEditClick receives
            // Location.INSTANCE.
            default:
                success.getOnEditClick().invoke(ProfileEditScrollTarget.Location.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }
}
