// Stands in for Facebook SDK: ImageResponse. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

import android.graphics.Bitmap;

public final class ImageResponse {
    public final Bitmap bitmap;
    public final Exception error;
    public ImageResponse(Bitmap bitmap, Exception error) { this.bitmap = bitmap; this.error = error; }
}
