// Stands in for Facebook SDK: FacebookSdk. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook;

import android.content.Context;
import org.json.JSONObject;

/** The SDK's settings; every feature is off and nothing is sent outward. */
public final class FacebookSdk {
    private FacebookSdk() {}
    /** Makes the request the SDK posts with. */
    public interface GraphRequestCreator {
        GraphRequest createPostRequest(AccessToken accessToken, String graphPath, JSONObject jsonObject, GraphRequest.Callback callback);
    }
    public static GraphRequest e(AccessToken accessToken, String graphPath, JSONObject jsonObject, GraphRequest.Callback callback) {
        return new GraphRequest(accessToken, graphPath, jsonObject, callback);
    }
    public static boolean instrumentEnabled, anrEnabled, crashShieldEnabled, threadCheckEnabled, errorReportEnabled;
    public static void b(boolean enabled) { instrumentEnabled = enabled; }
    public static void c(boolean enabled) { anrEnabled = enabled; }
    public static void f(boolean enabled) { crashShieldEnabled = enabled; }
    public static void g(boolean enabled) { threadCheckEnabled = enabled; }
    public static void h(boolean enabled) { errorReportEnabled = enabled; }
    /** Would report the app's install to Facebook; nothing is sent here. */
    public static void i(Context context, String applicationId) {}
}
