// Stands in for AndroidX WorkManager (Google's repository only): ForegroundInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work;

public final class ForegroundInfo {
    public final int notificationId;
    public ForegroundInfo(int notificationId) { this.notificationId = notificationId; }
}
