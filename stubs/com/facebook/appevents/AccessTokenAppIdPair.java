// Stands in for Facebook SDK app events: AccessTokenAppIdPair. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

public final class AccessTokenAppIdPair {
    public final String accessTokenString;
    public final String applicationId;
    public AccessTokenAppIdPair(String accessTokenString, String applicationId) { this.accessTokenString = accessTokenString; this.applicationId = applicationId; }
}
