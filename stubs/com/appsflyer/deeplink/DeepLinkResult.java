// Stands in for AppsFlyer SDK: DeepLinkResult. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.appsflyer.deeplink;

public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }
    public enum Error { TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR }
    private final DeepLink deepLink;
    private final Error error;
    public DeepLinkResult(DeepLink deepLink, Error error) { this.deepLink = deepLink; this.error = error; }
    public DeepLink getDeepLink() { return deepLink; }
    public Error getError() { return error; }
    public Status getStatus() { return error != null ? Status.ERROR : deepLink != null ? Status.FOUND : Status.NOT_FOUND; }
}
