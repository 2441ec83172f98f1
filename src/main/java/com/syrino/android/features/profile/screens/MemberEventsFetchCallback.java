/*
 * Callback for the member-events fetch, with one instance made per mode for each request. Mode 0
 * turns a page of event instance data into Event objects and hands them to the adapter. Other
 * modes pass the error to the adapter's failure handler.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.json.EventInstanceData;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.models.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class MemberEventsFetchCallback implements MNConsumer<Object>, Serializable
{
    public final int mode;
    public final MemberEventsAdapter adapter;

    @Override
    public final void acceptThrows(Object obj)
    {
        // Mode 0 handles fetched event instances; any other mode handles the fetch error
        switch (mode) {
            case 0:
                ListData listData = (ListData) obj;
                MemberEventsAdapter memberEventsAdapter = this.adapter;
                ArrayList arrayList = new ArrayList();
                // Each instance becomes its own Event, in response order. An empty page yields an
                // empty list, which still reaches onFetchSuccess so the empty-list text can
                // appear.
                for (Iterator iterator = listData.getItems().iterator(); iterator.hasNext();) {
                    EventInstanceData eventInstanceData = (EventInstanceData) iterator.next();
                    arrayList.add(new Event(EventData.createFromInstance(eventInstanceData)));
                }
                memberEventsAdapter.onFetchSuccess(arrayList);
                return;
            default:
                // obj must be a CommandError here; any other type throws ClassCastException
                // instead of reporting the failure.
                this.adapter.onFetchFail((CommandError) obj);
                return;
        }
    }

    public MemberEventsFetchCallback(MemberEventsAdapter memberEventsAdapter, int mode) {
        this.mode = mode;
        this.adapter = memberEventsAdapter;
    }
}
