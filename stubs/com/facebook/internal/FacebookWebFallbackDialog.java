// Stands in for Facebook SDK: FacebookWebFallbackDialog. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

public class FacebookWebFallbackDialog {
    public boolean closed;
    /** Closes the fallback dialog. */
    public static void d(FacebookWebFallbackDialog dialog) { dialog.closed = true; }
}
