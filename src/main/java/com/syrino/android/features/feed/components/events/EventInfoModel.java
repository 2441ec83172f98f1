package com.syrino.android.features.feed.components.events;

import com.syrino.android.features.feed.models.EventCard;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * What an {@link EventInfoComposite} shows: the event's card, and whether it is the full (detail)
 * view or the compact one in a feed. Java, so Kotlin reads its getters both as
 * {@code eventCardModel} and {@code getEventCardModel()}.
 */
public class EventInfoModel extends BaseComponentModel<EventInfoModel> {
    private EventCard eventCardModel;
    private boolean detailMode;

    public EventInfoModel(EventCard eventCardModel, boolean detailMode) {
        this.eventCardModel = eventCardModel;
        this.detailMode = detailMode;
    }

    public EventCard getEventCardModel() {
        return eventCardModel;
    }

    public EventInfoModel setEventCardModel(EventCard card) {
        eventCardModel = card;
        return markDirty();
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    public EventInfoModel setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        return markDirty();
    }

    // region state changes
    /** Tells the composite showing this event that the event's state (e.g. its RSVP) changed. */
    public EventInfoModel signalStateChanged() {
        return markDirty();
    }
    // endregion
}
