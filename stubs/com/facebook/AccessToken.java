// Stands in for the Facebook SDK: AccessToken. Plain stand-in: there is no current token (nobody
// is signed in to Facebook) unless a test sets one.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) { this.token = token; }

    public String getToken() { return token; }

    private static AccessToken current;

    /** The token of the signed-in Facebook user; null unless one was set. */
    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    /** Told when a token refresh ends. */
    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);
        void OnTokenRefreshFailed(FacebookException exception);
    }
}
