// Stands in for Facebook SDK login: LoginFragment. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.login;

public class LoginFragment {
    public LoginClient.Result lastResult;
    /** Keeps the sign-in outcome. */
    public static void h(LoginFragment fragment, LoginClient.Result result) { fragment.lastResult = result; }
}
