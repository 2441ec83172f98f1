// Stands in for the Facebook SDK: LoginManager. Plain stand-in: a sign-in answers the registered
// callback with the current access token (none unless a test set one), else with an error.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookCallback;
import com.facebook.LoginStatusCallback;
import android.app.Activity;
import android.os.Bundle;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return INSTANCE; }

    /** Registers the callback that would receive the result of the next sign-in. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Forgets the signed-in user (there never is one here). */
    public void logOut() {}

    /** Facebook's sign-in: the current token's account, else an error (no Facebook account here). */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (callback == null) return;
        if (token != null) callback.onSuccess(new LoginResult(token));
        else callback.onError(new FacebookException("No Facebook account is signed in on this device."));
    }

    /** Handles a login status answer; it is never a signed-in status here, so the callback gets a failure. */
    public static void c(String loggerRef, LoginLogger logger, LoginStatusCallback callback, String applicationId, Bundle result) {
        if (callback != null) callback.onFailure();
    }
}
