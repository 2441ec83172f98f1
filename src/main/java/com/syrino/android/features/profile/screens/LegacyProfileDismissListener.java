/*
 * Dismiss listener for the legacy profile edit screen that makes the held fragment re-run
 * applyBackground whenever the dialog closes; the Intent passed to onDismiss is not read.
 */
package com.syrino.android.features.profile.screens;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;

public final class LegacyProfileDismissListener implements OnDialogDismissListener
{
    public final LegacyProfileEditFragment fragment;

    @Override
    public final void onDismiss(Intent intent)
    {
        LegacyProfileEditFragment.Companion companion = LegacyProfileEditFragment.Companion;
        fragment.applyBackground();
    }

    public LegacyProfileDismissListener(LegacyProfileEditFragment legacyProfileEditFragment) {
        this.fragment = legacyProfileEditFragment;
    }
}
