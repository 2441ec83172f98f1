// Stands in for AndroidX Media3 session (Google's repository only; obfuscated legacy conversions): h_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.content.Context;
import android.os.Bundle;

public final class h_2 {
    private h_2() {}
    /** Library params from a legacy root hint bundle. */
    public static MediaLibraryService.LibraryParams i(Context context, Bundle legacyBundle) {
        if (legacyBundle == null) return null;
        return new MediaLibraryService.LibraryParams(legacyBundle.getBoolean("android.service.media.extra.RECENT"));
    }
}
