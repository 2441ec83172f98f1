/*
 * View holder whose FrameLayout stacks a loading spinner and a reusable mini event card. These are
 * handed to the paginated base adapter as its loading and content views.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.widget.FrameLayout;

import com.syrino.android.data.json.EventData;
import com.syrino.android.data.models.Event;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.features.content.shared.MiniEventCardComponent;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.SpinnerView;

/**
 * View holder containing a centered loading spinner and a mini event card.
 */
public final class MiniEventViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
{
    public final MiniEventCardComponent eventCard;
    public final SpinnerView loadingSpinner;

    public MiniEventViewHolder(FrameLayout frameLayout) {
        super(frameLayout);
        this.loadingSpinner = new SpinnerView(frameLayout.getContext()).setColor(SpinnerView.Color.LIGHT).setSize(48);
        // The card starts from a placeholder Event built on empty EventData, and the adapter sets
        // the real event on bind.
        this.eventCard = MiniEventCardComponent.create(new Event(new EventData()));
        this.eventCard.createView(ViewGroupKt.getInflater(frameLayout), frameLayout);
        // The spinner is added first, so the card is drawn above it.
        frameLayout.addView(this.loadingSpinner);
        // Once both views are added, the spinner's FrameLayout params exist. Its gravity is then
        // set to 17, which is Gravity.CENTER (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16).
        frameLayout.addView(this.eventCard.getRootView());
        ((FrameLayout.LayoutParams) this.loadingSpinner.getLayoutParams()).gravity = 17;
    }

    @Override
    public View getContentView() {
        return this.eventCard.getRootView();
    }

    @Override
    public View getLoadingView() {
        return this.loadingSpinner;
    }
}
