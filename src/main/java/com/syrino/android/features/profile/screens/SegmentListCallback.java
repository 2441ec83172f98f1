/*
 * Receives the reply to one segment page request: mode 0 handles a ListData result and any other
 * mode a CommandError. The search text sent with the request is stored so that a reply is applied
 * only while the search field still holds that same text. Replies for an older query are ignored
 * and leave the state to the newer request.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.ListData;
import com.syrino.android.presenters.utils.HackUtil;

import java.io.Serializable;
import java.util.ArrayList;

import timber.log.Timber;

public final class SegmentListCallback implements MNConsumer, Serializable
{
    public final int mode;
    public final SearchSegmentFragment fragment;
    public final String searchText;

    public SegmentListCallback(SearchSegmentFragment searchSegmentFragment, String str, int i)
    {
        this.mode = i;
        this.fragment = searchSegmentFragment;
        this.searchText = str;
    }

    @Override
    public final void acceptThrows(Object obj)
    {
        String str = this.searchText;
        SearchSegmentFragment searchSegmentFragment = this.fragment;
        switch (this.mode)
        {
            case 0:
                ListData listData = (ListData) obj;
                if (searchSegmentFragment.mEditText.getTrimmedText().equals(str))
                {
                    // An empty or missing item list ends paging, so the loading row disappears.
                    if (!HackUtil.isNullOrEmpty(listData.getItems()))
                    {
                        // A full page means more results may follow
                        searchSegmentFragment.hasMore = listData.getItems().size() >= 100;
                        // For example, a page of 100 items leaves hasMore true and the loading row
                        // in place, while 37 items set it false; the items are copied into a new
                        // list before being appended.
                        searchSegmentFragment.segments.addAll(new ArrayList<>(listData.getItems()));
                    }
                    else
                    {
                        searchSegmentFragment.hasMore = false;
                    }
                    searchSegmentFragment.adapter.notifyDataSetChanged();
                    // loading is cleared only here and in the failure branch, so a stale reply
                    // never unlocks paging for the newer query.
                    searchSegmentFragment.loading = false;
                    return;
                }
                return;
            default:
                CommandError commandError = (CommandError) obj;
                int i2 = SearchSegmentFragment.DEFAULT_REQUEST_CODE;
                // Every failure is logged, even one for an older query.
                Timber.e("Failed to fetch Segment List: %s", commandError.getMessage());
                // On failure for the current query, loading is cleared and page goes back to the
                // last page loaded, so the next loading row asks for the failed page again.
                if (searchSegmentFragment.mEditText.getTrimmedText().equals(str))
                {
                    searchSegmentFragment.page--;
                    searchSegmentFragment.loading = false;
                    return;
                }
                return;
        }
    }
}
