// Stands in for com.google.android.play.core.install.model.InstallStatus (Play Core in-app updates,
// Google's repository only): the install states of an update.
package com.google.android.play.core.install.model;

/** Install states of an in-app update. */
public final class InstallStatus {
    private InstallStatus() {}

    public static final int UNKNOWN = 0;
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int INSTALLING = 3;
    public static final int INSTALLED = 4;
    public static final int FAILED = 5;
    public static final int CANCELED = 6;
    public static final int DOWNLOADED = 11;
}
