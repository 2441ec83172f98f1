// Stands in for Facebook SDK app events: CodelessLoggingEventListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.codeless;

import android.os.Bundle;

public final class CodelessLoggingEventListener {
    private CodelessLoggingEventListener() {}
    /** Would log a codeless event; nothing is sent outward. */
    public static void a(String eventName, Bundle parameters) {}
}
