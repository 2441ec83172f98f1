// Stands in for Firebase Crashlytics (Google's repository only): DataTransportCrashlyticsReportSender. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import org.json.JSONObject;

/** Sends reports; no report leaves the device here. */
public final class DataTransportCrashlyticsReportSender {
    /** Writes a report as JSON. */
    public static final class Transform {
        public String reportToJson(CrashlyticsReport report) {
            try {
                return new JSONObject().put("sdkVersion", report.sdkVersion).put("identifier", report.identifier).toString();
            } catch (org.json.JSONException e) { throw new IllegalStateException(e); }
        }
    }
    public static final Transform TRANSFORM = new Transform();
}
