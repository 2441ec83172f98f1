// Stands in for Google Sign-In (play-services-auth): GoogleSignIn. Plain stand-in: nobody is
// signed in, so getLastSignedInAccount answers null, until a test picks an account (pickAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    private GoogleSignIn() {}

    /** The account signed in on this device; null unless one was picked. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /**
     * The person picks the Google account of [email] (null: none): its ID token is a JWT whose
     * claims carry the e-mail, as Google's do (unsigned here).
     */
    public static void pickAccount(String email) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"iss\":\"https://accounts.google.com\",\"email\":\"" + email + "\"}";
        account = email == null ? null : new GoogleSignInAccount(
            encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".", email);
    }
}
