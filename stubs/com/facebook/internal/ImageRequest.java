// Stands in for Facebook SDK: ImageRequest. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

public class ImageRequest {
    /** Receives the image. */
    public interface Callback { void onCompleted(ImageResponse response); }
}
