/*
 * Feeds the legacy cover-photo dialog's list of preset photos from two parallel lists on the
 * dialog. photoUrls supplies the count, the items and each row's URL, and photoResIds supplies the
 * drawable shown at the same index. Rows are recycled through a CoverPhotoViewHolder kept in each
 * view's tag.
 */
package com.syrino.android.features.profile.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;

public final class CoverPhotoAdapter extends BaseAdapter
{
    public final LegacyCoverPhotoDialog dialog;

    public CoverPhotoAdapter(LegacyCoverPhotoDialog coverPhotoDialog)
    {
        super();
        this.dialog = coverPhotoDialog;
    }

    @Override
    public final int getCount()
    {
        // Only photoUrls sets the row count, so photoResIds must hold at least as many entries or
        // getView fails on the last rows.
        return this.dialog.photoUrls.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return (String) this.dialog.photoUrls.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup)
    {
        CoverPhotoViewHolder coverPhotoViewHolder;
        LayoutInflater inflater = AppUtil.getInflater();
        // A recycled view without a holder tag is inflated again instead of being cast.
        if (view == null || view.getTag() == null)
        {
            coverPhotoViewHolder = new CoverPhotoViewHolder();
            view = inflater.inflate(R.layout.cover_photo_item, viewGroup, false);
            coverPhotoViewHolder.imageView = (ImageView) view.findViewById(R.id.photo_imageview);
            view.setTag(coverPhotoViewHolder);
        }
        else
        {
            coverPhotoViewHolder = (CoverPhotoViewHolder) view.getTag();
        }
        LegacyCoverPhotoDialog coverPhotoDialog = dialog;
        String str = (String) coverPhotoDialog.photoUrls.get(i);
        coverPhotoViewHolder.imageView.setImageResource(((Integer) coverPhotoDialog.photoResIds.get(i)).intValue());
        // A new listener is built on every bind so it carries this row's URL rather than one left
        // from the row the view showed before.
        coverPhotoViewHolder.imageView.setOnClickListener(new CoverPhotoSelectionListener(this, str, 1));
        return view;
    }
}
