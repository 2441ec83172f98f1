// Stands in for Facebook SDK login: LoginButton. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.login.widget;

import com.facebook.CallbackManager;

public class LoginButton {
    /** Hands an activity result to the callback manager; no sign-in is ever pending here. */
    public static void c(CallbackManager.ActivityResultParameters result) {}
}
