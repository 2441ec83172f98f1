// Stands in for io.intercom.android.sdk.imageloader.WallpaperLoader (Intercom support chat SDK): its wallpaper callbacks.
package io.intercom.android.sdk.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.Unit;

/** The callbacks run when a conversation wallpaper has loaded. */
public final class WallpaperLoader {
    private WallpaperLoader() {}

    /** Wallpaper loaded for the app's window: nothing more to do here. */
    public static Unit a(Drawable wallpaper) {
        return Unit.INSTANCE;
    }

    /** Shows the loaded [wallpaper] in [view]. */
    public static Unit b(ImageView view, Drawable wallpaper) {
        view.setImageDrawable(wallpaper);
        return Unit.INSTANCE;
    }

    /** Wallpaper loaded for the conversation screen: nothing more to do here. */
    public static Unit c(Drawable wallpaper) {
        return Unit.INSTANCE;
    }
}
