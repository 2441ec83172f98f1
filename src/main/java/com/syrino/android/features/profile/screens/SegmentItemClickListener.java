/*
 * Handles a tap on a segment row. It reads the SegmentData stored in the row's SegmentViewHolder
 * tag, sets it as the current user's canned segment and then lets the fragment save or close.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;

import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.User;

public final class SegmentItemClickListener implements View.OnClickListener
{
    public final SegmentListAdapter adapter;

    public SegmentItemClickListener(SegmentListAdapter segmentListAdapter)
    {
        this.adapter = segmentListAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        SegmentListAdapter segmentListAdapter = this.adapter;
        // Only segment rows get this listener, and those rows always carry a holder tag, never the
        // null tag of the loading row.
        SegmentViewHolder segmentViewHolder = (SegmentViewHolder) view.getTag();
        SegmentData segmentData = segmentViewHolder.segment;
        int i = SearchSegmentFragment.DEFAULT_REQUEST_CODE;
        SearchSegmentFragment searchSegmentFragment = segmentListAdapter.fragment;
        User.current().setCannedSegment(segmentData);
        searchSegmentFragment.saveOrExit();
    }
}
