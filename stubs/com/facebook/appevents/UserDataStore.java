// Stands in for Facebook SDK app events: UserDataStore. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

import android.os.Bundle;

/** Keeps hashed user data for matching; it is kept in memory only. */
public final class UserDataStore {
    private UserDataStore() {}
    public static final Bundle stored = new Bundle();
    public static void b(Bundle userData) { stored.putAll(userData); }
}
