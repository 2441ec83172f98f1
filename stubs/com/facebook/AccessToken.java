// Stands in for the Facebook SDK: AccessToken. Plain stand-in: there is never a current token
// (nobody is signed in to Facebook).
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) { this.token = token; }

    public String getToken() { return token; }

    /** The token of the signed-in Facebook user; always null here. */
    public static AccessToken getCurrentAccessToken() { return null; }

    /** Told when a token refresh ends. */
    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);
        void OnTokenRefreshFailed(FacebookException exception);
    }
}
