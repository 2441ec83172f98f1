/*
 * List adapter over the search fragment's segments that reads and writes the fragment's segments,
 * hasMore, loading and page fields directly. While hasMore is true it adds a trailing loading row,
 * and drawing that row is what requests the next page, so scrolling to the end drives paging.
 */
package com.syrino.android.features.profile.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.ui.views.CustomTextView;

public final class SegmentListAdapter extends BaseAdapter
{
    public final SearchSegmentFragment fragment;

    public SegmentListAdapter(SearchSegmentFragment searchSegmentFragment)
    {
        super();
        this.fragment = searchSegmentFragment;
    }

    @Override
    public final int getCount()
    {
        SearchSegmentFragment searchSegmentFragment = this.fragment;
        boolean hasMore = searchSegmentFragment.hasMore;
        // For example, 100 segments with hasMore true give 101 rows, and row 100 is the loading
        // row.
        int size = searchSegmentFragment.segments.size();
        // An extra row shows the loading indicator while more pages remain
        return hasMore ? size + 1 : size;
    }

    @Override
    public final Object getItem(int i)
    {
        return (SegmentData) fragment.segments.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup)
    {
        Object tag;
        LayoutInflater inflater = AppUtil.getInflater();
        SearchSegmentFragment searchSegmentFragment = fragment;
        // Only the last row while hasMore is true is the loading row; every other index maps
        // straight into segments.
        if (searchSegmentFragment.hasMore && i == getCount() - 1)
        {
            view = inflater.inflate(R.layout.simple_list_item_loading, viewGroup, false);
            // If a request is already in flight, the row is only shown and no new page is
            // requested.
            if (!searchSegmentFragment.loading)
            {
                // For example, after page 2 has loaded, page becomes 3 and is requested with the
                // current trimmed text, which the callback later compares to drop stale replies.
                searchSegmentFragment.page++;
                String trimmedText = searchSegmentFragment.mEditText.getTrimmedText();
                searchSegmentFragment.loading = true;
                NetworkPresenter.getSegments(searchSegmentFragment, searchSegmentFragment.page, 100, trimmedText, new SegmentListCallback(searchSegmentFragment, trimmedText, 0), new SegmentListCallback(searchSegmentFragment, trimmedText, 1));
            }
            // The loading view gets a null tag so that, if it is offered again for reuse, the
            // segment branch inflates a fresh row instead of casting its tag.
            view.setTag(null);
            tag = null;
        }
        else
        {
            if (view == null || view.getTag() == null)
            {
                view = inflater.inflate(R.layout.simple_list_item, viewGroup, false);
                 tag = new SegmentViewHolder();
                ((SegmentViewHolder) tag).titleView = (CustomTextView) view.findViewById(R.id.item_title);
                view.setTag(tag);
            }
            else
            {
                tag = (SegmentViewHolder) view.getTag();
            }
            SegmentData segmentData = (SegmentData) searchSegmentFragment.segments.get(i);
            ((SegmentViewHolder) tag).titleView.setText(segmentData.getTitle());
            ((SegmentViewHolder) tag).segment = segmentData;
            // The holder already carries this row's SegmentData, so the listener reads it from the
            // tag at click time.
            view.setOnClickListener(new SegmentItemClickListener(this));
        }
        return view;
    }
}
