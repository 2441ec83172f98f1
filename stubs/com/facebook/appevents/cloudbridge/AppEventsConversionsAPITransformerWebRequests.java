// Stands in for Facebook SDK app events: AppEventsConversionsAPITransformerWebRequests. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.cloudbridge;

public final class AppEventsConversionsAPITransformerWebRequests {
    private AppEventsConversionsAPITransformerWebRequests() {}
    /** Would send a request to the conversions API; nothing is sent outward. */
    public static void a(com.facebook.GraphRequest request) {}
}
