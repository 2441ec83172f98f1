/*
 * Re-runs one of three person-profile section composables for a single Person, chosen by a
 * selector fixed at construction. Every branch ignores the runtime's int argument. It passes the
 * stored changed mask, with its lowest bit set, together with the Composer to the chosen section.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.data.models.Person;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PersonContentLambda implements Function2 {
    public final int switching_field;
    public final Person $person;
    public final int $changed;

    /**
     * The parameter order differs from the field order: the second argument is the changed mask
     * and the third is the selector. For example, new PersonContentLambda(p, 6, 1) re-runs MideTec
     * with the mask 6 | 1 = 7.
     */
    public PersonContentLambda(Person person, int i, int i2) {
        this.switching_field = i2;
        this.$person = person;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // switching_field selects which person section this lambda recomposes
        switch (this.switching_field) {
            // Selector 0 renders PersonalLinks and 1 renders MideTec. Any other value falls
            // through to Badges.
            case 0:
                Person person = this.$person;
                int changed = this.$changed;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize = PersonScreenKt.avatarSize;
                // Setting bit 1 forces the section to run again rather than reuse its earlier
                // output.
                PersonScreenKt.PersonalLinks(person, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                Person person2 = this.$person;
                int changed2 = this.$changed;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize2 = PersonScreenKt.avatarSize;
                PersonScreenKt.MideTec(person2, composer2, RecomposeScopeImplKt.updateChangedFlags(changed2 | 1));
                return Unit.INSTANCE;
            default:
                Person person3 = this.$person;
                int changed3 = this.$changed;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                SingleAvatarSize avatarSize3 = PersonScreenKt.avatarSize;
                PersonScreenKt.Badges(person3, composer3, RecomposeScopeImplKt.updateChangedFlags(changed3 | 1));
                return Unit.INSTANCE;
        }
    }
}
