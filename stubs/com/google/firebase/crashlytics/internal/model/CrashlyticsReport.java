// Stands in for Firebase Crashlytics (Google's repository only): CrashlyticsReport. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.crashlytics.internal.model;

public class CrashlyticsReport {
    public final String sdkVersion;
    public final String identifier;
    public CrashlyticsReport(String sdkVersion, String identifier) { this.sdkVersion = sdkVersion; this.identifier = identifier; }
}
