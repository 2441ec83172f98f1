/*
 * Re-runs a person-profile section composable for one Success state. Selector 0 draws
 * SupplementalData, and any other value draws CustomFields. Each branch ignores the runtime's int
 * argument and passes the stored changed mask, with its lowest bit set, along with the Composer.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SuccessStateLambda implements Function2 {
    public final int switching_field;
    public final PersonState.Success $success;
    public final int $changed;

    /**
     * The mask comes before the selector in the parameters. For example, new SuccessStateLambda(s,
     * 4, 0) draws SupplementalData with the mask 4 | 1 = 5.
     */
    public SuccessStateLambda(PersonState.Success success, int i, int i2) {
        this.switching_field = i2;
        this.$success = success;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // switching_field selects which person section this lambda recomposes
        switch (this.switching_field) {
            case 0:
                PersonState.Success success = this.$success;
                int changed = this.$changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize = PersonScreenKt.avatarSize;
                // The forced bit makes SupplementalData compose again instead of reusing its
                // earlier output.
                PersonScreenKt.SupplementalData(success, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                PersonState.Success success2 = this.$success;
                int changed2 = this.$changed;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize2 = PersonScreenKt.avatarSize;
                // Selector 1 and every other non-zero value end up drawing CustomFields.
                PersonScreenKt.CustomFields(success2, composer2, RecomposeScopeImplKt.updateChangedFlags(changed2 | 1));
                return Unit.INSTANCE;
            default:
                PersonState.Success success3 = this.$success;
                int changed3 = this.$changed;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize3 = PersonScreenKt.avatarSize;
                PersonScreenKt.CustomFields(success3, composer3, RecomposeScopeImplKt.updateChangedFlags(changed3 | 1));
                return Unit.INSTANCE;
        }
    }
}
