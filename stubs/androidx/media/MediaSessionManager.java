// Stands in for AndroidX Media (Google's repository only): MediaSessionManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media;

public final class MediaSessionManager {
    /** Who a remote caller is. */
    public static final class RemoteUserInfo {
        private final String packageName;
        private final int pid;
        private final int uid;
        public RemoteUserInfo(String packageName, int pid, int uid) { this.packageName = packageName; this.pid = pid; this.uid = uid; }
        public String getPackageName() { return packageName; }
        public int getPid() { return pid; }
        public int getUid() { return uid; }
    }
}
