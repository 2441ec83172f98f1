// Stands in for Facebook SDK login: LoginClient. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.login;

public class LoginClient {
    /** The outcome of one sign-in; it never succeeds here. */
    public static class Result {
        public final String errorMessage;
        public Result(String errorMessage) { this.errorMessage = errorMessage; }
    }
    /** Told when the sign-in ends. */
    public interface OnCompletedListener { void onCompleted(Result result); }
}
