// Stands in for AndroidX Media3 (Google's repository only): DeviceInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public final class DeviceInfo implements Bundleable {
    public final int playbackType;
    public DeviceInfo(int playbackType) { this.playbackType = playbackType; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putInt("type", playbackType); return b; }
    public static DeviceInfo fromBundle(Bundle bundle) { return new DeviceInfo(bundle.getInt("type")); }
}
