/*
 * Caches a cover-photo row's image view in the row's tag.
 */
package com.syrino.android.features.profile.screens;

import android.widget.ImageView;

public final class CoverPhotoViewHolder
{
    public ImageView imageView;
}
