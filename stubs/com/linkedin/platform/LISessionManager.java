// Stands in for the LinkedIn Mobile SDK: LISessionManager. Plain stand-in: its session never holds
// an access token (nobody is signed in).
package com.linkedin.platform;

import android.content.Context;

public final class LISessionManager {
    private static LISessionManager instance;
    private final LISession session = new LISession();

    private LISessionManager() {}

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) instance = new LISessionManager();
        return instance;
    }

    public LISession getSession() { return session; }

    /** The LinkedIn session: its access token, null when not signed in. */
    public static final class LISession {
        public String getAccessToken() { return null; }

        public boolean isValid() { return false; }
    }
}
