/*
 * Per-row cache stored in a segment row's tag, holding the title view and the SegmentData the row
 * shows.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.ui.views.CustomTextView;

public final class SegmentViewHolder
{
    public CustomTextView titleView;
    public SegmentData segment;
}
