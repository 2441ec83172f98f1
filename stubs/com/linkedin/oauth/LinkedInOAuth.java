// Stands in for LinkedIn's sign-in service (its OAuth 2.0 authorization page and access-token
// exchange, which the LinkedIn dialog goes through). Plain stand-in: nobody is signed in, so no
// token is given, until a test picks an account (pickAccount).
package com.linkedin.oauth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class LinkedInOAuth {
    /** An access token's lifetime in seconds (LinkedIn's last 60 days). */
    public static final long EXPIRES_IN = 5_184_000L;

    private static String accessToken;

    private LinkedInOAuth() {}

    /** The access token of the account the person picked; null when none was picked. */
    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * The person picks the LinkedIn account of [email] (null: none): its access token carries the
     * e-mail in its claims, as an ID token does (an unsigned JWT here).
     */
    public static void pickAccount(String email) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"iss\":\"https://www.linkedin.com/oauth\",\"email\":\"" + email + "\"}";
        accessToken = email == null ? null
            : encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }
}
