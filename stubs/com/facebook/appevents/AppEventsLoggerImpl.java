// Stands in for Facebook SDK app events: AppEventsLoggerImpl. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLoggerImpl {
    public static final class Companion {
        private Companion() {}
        /** Would log the install of an app; nothing is sent outward. */
        public static void a(Context context, AppEventsLoggerImpl logger) {}
    }
}
