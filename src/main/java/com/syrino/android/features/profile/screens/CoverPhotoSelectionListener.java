package com.syrino.android.features.profile.screens;

import android.view.View;

import com.syrino.android.data.models.User;

/** A tap on a bundled background of the cover picker: it becomes the new cover and the picker closes. */
public final class CoverPhotoSelectionListener implements View.OnClickListener {
    public final CoverPhotoAdapter adapter;
    public final String backgroundId;
    public final int mode;

    public CoverPhotoSelectionListener(CoverPhotoAdapter adapter, String backgroundId, int mode) {
        this.adapter = adapter;
        this.backgroundId = backgroundId;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        User.Companion.current().setNewCannedBackground(backgroundId);
        adapter.dialog.dismiss();
    }
}
