// Stands in for Facebook SDK: AccessTokenManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook;

/** Keeps the current token; there is never one here. */
public class AccessTokenManager {
    /** Refreshes the current token; with no token the refresh fails. */
    public static void b(AccessTokenManager manager, AccessToken.AccessTokenRefreshCallback callback) {
        if (callback != null) callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
    }
}
