/*
 * Paginated adapter that fetches a member's event instances for the current network ten at a time
 * and shows each as a mini event card. Each fetch asks the network presenter for the page after
 * the last loaded event. Results go through MemberEventsFetchCallback, which converts them and
 * calls back into onFetchSuccess or onFetchFail. After each successful page, the fragment's
 * empty-list text is toggled.
 */
package com.syrino.android.features.profile.screens;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.List;

/**
 * Paginated recycler-view adapter listing a member's event instances.
 */
public final class MemberEventsAdapter extends PaginatedRecyclerViewAdapter
{
    private static final int kEventsPerPage = 10;
    public final MemberEventsListFragment fragment;

    public MemberEventsAdapter(MemberEventsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getNumberPerPageForFetch() {
        return kEventsPerPage;
    }

    @Override
    public final void fetchMoreItems() {
        // Both ids are read on every fetch, so each request uses whichever network is current at
        // that moment.
        long currentNetworkId = Network.current().getId();
        long currentUserId = this.fragment.getMember().getId();
        // The cursor is the start time of the last loaded event's current instance. On the first
        // page the list is empty, and null asks for the beginning.
        String indexAfter = mItems.size() > 0
                ? ((Event) HackUtil.last(mItems)).getCurrentInstance().getStartsAt()
                : null;
        NetworkPresenter.getMemberEventInstances(
                this.fragment,
                currentNetworkId,
                currentUserId,
                indexAfter,
                kEventsPerPage,
                new MemberEventsFetchCallback(this, 0),
                new MemberEventsFetchCallback(this, 1)
        );
    }

    @Override
    public final void onFetchSuccess(List events) {
        // The superclass is called first, so the new page is already among the items when
        // emptiness is checked.
        super.onFetchSuccess(events);
        MemberEventsListFragment frag = this.fragment;
        boolean isEmpty = frag.adapter.getItems().isEmpty();
        ViewHelper.toggleViews(isEmpty, frag.mEmptyListText);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        return new MiniEventViewHolder(frameLayout);
    }

    @Override
    public final void onBindPaginatedViewHolder(final PaginatedRecyclerViewAdapter.ViewHolder holder, int position) {
        MiniEventViewHolder eventHolder = (MiniEventViewHolder) holder;
        // The holder's single card is rebound: margins, the event and a debounced click handler
        // are set on its model, and markDirty comes last, after every change.
        final Event event = (Event) mItems.get(position);
        ((ChecklistItemModel) eventHolder.eventCard
                .withHorizontalMarginsRes(R.dimen.pixel_16dp)
                .withVerticalMarginRes(R.dimen.pixel_4dp)
                .getModel()
                .setEvent(event)
                .setOnClickHandler(new MNDebouncer().debouncedConsumer(
                        new ProfileLambdaDispatcher(event, 3))))
                .markDirty();
    }
}
