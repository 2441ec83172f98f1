/*
 * Setter that writes edited text into one field of a User: selector 0 sets the introduction, 1 the
 * first name, 2 the last name, and any other value the mini bio.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.components.LegacyEditComponent;

import java.io.Serializable;

public final class ProfileFieldSetter implements MNBiConsumer, Serializable
{
    public final int selector;
    public final User user;

    @Override
    public final void acceptThrows(Object obj, Object obj2)
    {
        User user2 = this.user;
        int selector2 = this.selector;
        // The first argument must be a LegacyEditComponent or the cast throws. Only the text is
        // stored.
        LegacyEditComponent legacyEditComponent = (LegacyEditComponent) obj;
        String stringText = (String) obj2;
        LegacyProfileEditFragment.Companion companion = LegacyProfileEditFragment.Companion;
        // For example, selector 2 with text "abc" calls setLastName("abc"). Selector 7 falls to
        // the default and sets the mini bio.
        switch (selector2) {
            case 0:
                user2.setIntroductionText(stringText);
                return;
            case 1:
                user2.setFirstName(stringText);
                return;
            case 2:
                user2.setLastName(stringText);
                return;
            default:
                user2.setMiniBio(stringText);
                return;
        }
    }

    public ProfileFieldSetter(User user2, int selector2)
    {
        this.selector = selector2;
        this.user = user2;
    }
}
