/*
 * Routes a debounced click on the legacy cover-photo dialog: mode 0 cancels the dialog and any
 * other mode opens the photo library. Taps that arrive right after one already handled are
 * dropped.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CoverPhotoClickListener extends DebouncingOnClickListener
{
    public final int mode;
    public final LegacyCoverPhotoDialog dialog;

    public CoverPhotoClickListener(LegacyCoverPhotoDialog coverPhotoDialog, int i)
    {
        super();
        this.mode = i;
        this.dialog = coverPhotoDialog;
    }

    @Override
    public final void doClick(View view)
    {
        switch (mode)
        {
            case 0:
                this.dialog.cancel();
                return;
            default:
                this.dialog.gotoPhotoLibrary();
                return;
        }
    }
}
