// Stands in for Facebook SDK: LoginStatusCallback. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(com.facebook.AccessToken accessToken);
    void onFailure();
    void onError(Exception exception);
}
