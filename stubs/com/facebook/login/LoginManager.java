// Stands in for the Facebook SDK: LoginManager. Plain stand-in: it keeps the registered callback,
// but never signs anyone in by itself.
package com.facebook.login;

import com.facebook.CallbackManager;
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

    /** Would open Facebook's sign-in; there is no Facebook here, so nothing starts. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {}

    /** Handles a login status answer; it is never a signed-in status here, so the callback gets a failure. */
    public static void c(String loggerRef, LoginLogger logger, LoginStatusCallback callback, String applicationId, Bundle result) {
        if (callback != null) callback.onFailure();
    }
}
