/*
 * Action that calls a profile-edit toggle with a fixed value: mode 0 passes false and any other
 * mode passes true, so two instances cover both directions of the same toggle.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

public final class ProfileEditToggleAction implements MNAction, Serializable
{
    public final int mode;
    public final ProfileEditToggle toggle;

    @Override
    public final void runThrows()
    {
        ProfileEditToggle profileEditToggle = this.toggle;
        switch (mode) {
            case 0:
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                // For example, new ProfileEditToggleAction(t, 0) runs t.invoke(false), while mode
                // 1 runs t.invoke(true).
                profileEditToggle.invoke(Boolean.FALSE);
                return;
            default:
                ProfileEditFragment.Companion companion2 = ProfileEditFragment.Companion;
                profileEditToggle.invoke(Boolean.TRUE);
                return;
        }
    }

    public ProfileEditToggleAction(ProfileEditToggle profileEditToggle, int mode) {
        this.mode = mode;
        this.toggle = profileEditToggle;
    }
}
