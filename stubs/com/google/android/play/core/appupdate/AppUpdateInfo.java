// Stands in for com.google.android.play.core.appupdate.AppUpdateInfo (Play Core in-app updates,
// Google's repository only). Plain stand-in: what the store said about an update.
package com.google.android.play.core.appupdate;

/** The state of an available update. */
public class AppUpdateInfo {
    private final int installStatus;

    public AppUpdateInfo(int installStatus) { this.installStatus = installStatus; }

    /** One of InstallStatus's values. */
    public int installStatus() { return installStatus; }
}
