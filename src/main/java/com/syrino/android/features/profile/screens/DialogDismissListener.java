package com.syrino.android.features.profile.screens;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.navigation.FragmentNavigator;

/** Once the SSO profile dialog closes, shows the user's own profile unless [skipFragment]. */
public final class DialogDismissListener implements OnDialogDismissListener {
    private final boolean skipFragment;

    public DialogDismissListener(boolean skipFragment) {
        this.skipFragment = skipFragment;
    }

    @Override
    public void onDismiss(Intent intent) {
        if (!skipFragment) {
            FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser());
        }
    }
}
