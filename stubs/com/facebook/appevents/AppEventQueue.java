// Stands in for Facebook SDK app events: AppEventQueue. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

import java.util.ArrayList;

/** Queues app events in memory; a flush drops them, nothing is sent outward. */
public final class AppEventQueue {
    private AppEventQueue() {}
    public static final ArrayList<AppEvent> queued = new ArrayList<>();
    public static void b(AccessTokenAppIdPair pair, AppEvent event) { queued.add(event); }
    public static void c(FlushReason reason) { queued.clear(); }
    public static void d(AccessTokenAppIdPair pair, SessionEventsState state) { queued.addAll(state.events); }
}
