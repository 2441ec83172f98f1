/*
 * Reacts to the result of a short-bio update on its fragment, with one instance per mode: mode 0
 * continues with the fragment's save(), and other modes unwind a failed request. The fragment's
 * saving flag is state shared with the fragment, and the failure path resets it.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogHelper;

import java.io.Serializable;

import timber.log.Timber;

public final class AddMiniBioCallback implements MNConsumer<Object>, Serializable
{
    public final int mode;
    public final AddMiniBioFragment fragment;

    @Override
    public final void acceptThrows(Object obj)
    {
        AddMiniBioFragment addMiniBioFragment = this.fragment;
        // Mode 0 saves the bio; any other mode handles a failed update
        switch (mode) {
            case 0:
                addMiniBioFragment.save();
                return;
            default:
                // Clearing saving and closing the loading dialog leaves the screen idle before the
                // error is logged and shown. obj must be a CommandError, or the casts throw
                // ClassCastException.
                addMiniBioFragment.saving = false;
                LoadingDialog.close();
                Timber.d("Failed to update Short Bio: %s", ((CommandError) obj).getMessage());
                DialogHelper.showErrorDialog((CommandError) obj);
                return;
        }
    }

    public AddMiniBioCallback(AddMiniBioFragment addMiniBioFragment, int mode) {
        this.mode = mode;
        this.fragment = addMiniBioFragment;
    }
}
