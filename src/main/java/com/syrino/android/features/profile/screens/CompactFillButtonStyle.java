/*
 * Fill button style whose size and icon-text padding are fixed per instance at construction. Every
 * getter call returns the same stored values rather than building new ones.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.R;
import com.syrino.android.app.component.button.style.FillButtonStyle;
import com.syrino.android.app.models.dimensions.MNDimen;

/**
 * Fill button style with button size 3 and an 8dp icon-text padding.
 */
public final class CompactFillButtonStyle extends FillButtonStyle
{
    public final int buttonSize = 3;
    public final MNDimen paddingDimen = MNDimen.Companion.fromDimensionRes(R.dimen.pixel_8dp);

    @Override
    public int getButtonSize() {
        return this.buttonSize;
    }

    @Override
    public MNDimen getIconTextPadding() {
        return this.paddingDimen;
    }
}
