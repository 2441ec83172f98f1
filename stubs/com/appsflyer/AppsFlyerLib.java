// Stands in for com.appsflyer.AppsFlyerLib (AppsFlyer attribution SDK): its deep-link subscription
// only. Records nothing outward. A link carrying a "deep_link_value" query parameter (as AppsFlyer
// OneLink links do) is FOUND with that value as a direct deep link; any other intent is NOT_FOUND.
package com.appsflyer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

/** AppsFlyer's entry point. */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** [listener] hears every deep link resolved from now on (it replaces an earlier one). */
    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    /** Resolves [intent]'s link and tells the subscribed listener. */
    public void performOnDeepLinking(Intent intent, Context context) {
        DeepLinkListener listener = deepLinkListener;
        if (listener == null) return;
        Uri data = intent == null ? null : intent.getData();
        String value = data != null && data.isHierarchical() ? data.getQueryParameter("deep_link_value") : null;
        listener.onDeepLinking(new DeepLinkResult(value == null ? null : new DeepLink(value, false), null));
    }
}
