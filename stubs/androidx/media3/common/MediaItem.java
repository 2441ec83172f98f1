// Stands in for AndroidX Media3 (Google's repository only): MediaItem. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public final class MediaItem implements Bundleable {
    public final String mediaId;
    public MediaItem(String mediaId) { this.mediaId = mediaId; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putString("id", mediaId); return b; }
    public static MediaItem fromBundle(Bundle bundle) { return new MediaItem(bundle.getString("id", "")); }

    public static final class AdsConfiguration implements Bundleable {
        /**
         * These four configurations write an empty Bundle and read back a new instance whatever
         * the Bundle holds, unlike Media3, whose versions store and restore their settings.
         */
        @Override public Bundle toBundle() { return new Bundle(); }
        public static AdsConfiguration fromBundle(Bundle bundle) { return new AdsConfiguration(); }
    }
    public static final class ClippingConfiguration implements Bundleable {
        @Override public Bundle toBundle() { return new Bundle(); }
        public static ClippingConfiguration fromBundle(Bundle bundle) { return new ClippingConfiguration(); }
    }
    public static final class DrmConfiguration implements Bundleable {
        @Override public Bundle toBundle() { return new Bundle(); }
        public static DrmConfiguration fromBundle(Bundle bundle) { return new DrmConfiguration(); }
    }
    public static final class LiveConfiguration implements Bundleable {
        @Override public Bundle toBundle() { return new Bundle(); }
        public static LiveConfiguration fromBundle(Bundle bundle) { return new LiveConfiguration(); }
    }
}
