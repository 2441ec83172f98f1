// Stands in for Firebase Cloud Messaging (Google's repository only; obfuscated message helpers): s. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.messaging;

import android.content.Intent;

public final class s {
    private s() {}
    /** Finishes handling a message intent; nothing is logged outward here. */
    public static void a(Intent intent) {}
}
