// Stands in for com.google.android.play.core.appupdate.AppUpdateManager (Play Core in-app updates,
// Google's repository only). Plain stand-in: there is no store here, so no update is ever installed.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;

/** Checks for and installs in-app updates. */
public interface AppUpdateManager {
    /** Installs a downloaded flexible update (restarting the app). */
    Task<Void> completeUpdate();
}
