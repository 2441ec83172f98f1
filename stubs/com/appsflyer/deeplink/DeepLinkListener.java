// Stands in for AppsFlyer SDK: DeepLinkListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
