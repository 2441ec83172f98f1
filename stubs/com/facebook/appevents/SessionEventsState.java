// Stands in for Facebook SDK app events: SessionEventsState. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

import java.util.ArrayList;

public final class SessionEventsState {
    public final ArrayList<AppEvent> events = new ArrayList<>();
}
