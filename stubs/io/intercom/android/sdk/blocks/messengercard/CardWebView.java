// Stands in for io.intercom.android.sdk.blocks.messengercard.CardWebView (Intercom support chat SDK):
// the web view of a messenger card and its event callback. Plain stand-in.
package io.intercom.android.sdk.blocks.messengercard;

import io.intercom.android.sdk.m5.data.IntercomEvent;

import kotlin.Unit;

/** A messenger card's web view (never shown by the stand-in). */
public class CardWebView {
    private IntercomEvent lastEvent;

    /** The last event the card received, or null. */
    public IntercomEvent getLastEvent() { return lastEvent; }

    /** Event-stream callback: [event] arrived for [view]. */
    public static Unit a(CardWebView view, IntercomEvent event) {
        view.lastEvent = event;
        return Unit.INSTANCE;
    }
}
