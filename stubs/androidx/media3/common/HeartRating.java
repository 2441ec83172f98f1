// Stands in for AndroidX Media3 (Google's repository only): HeartRating. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public final class HeartRating extends Rating {
    public final boolean isHeart;
    public HeartRating(boolean isHeart) { this.isHeart = isHeart; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putBoolean("heart", isHeart); return b; }
    public static HeartRating fromBundle(Bundle bundle) { return new HeartRating(bundle.getBoolean("heart")); }
}
