// Stands in for io.intercom.android.sdk.blocks.ConversationRatingCard (Intercom support chat SDK): the
// rating card shown under a closed conversation. Plain stand-in.
package io.intercom.android.sdk.blocks;

import android.content.Context;

import kotlin.Unit;

/** A conversation's rating card (never shown by the stand-in). */
public class ConversationRatingCard {
    private boolean closed;

    /** True once the card was closed. */
    public boolean isClosed() { return closed; }

    /** Close callback: closes [card]. */
    public static Unit a(ConversationRatingCard card, Context context) {
        card.closed = true;
        return Unit.INSTANCE;
    }
}
