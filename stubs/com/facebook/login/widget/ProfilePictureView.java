// Stands in for Facebook SDK login: ProfilePictureView. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.login.widget;

import com.facebook.internal.ImageResponse;

public class ProfilePictureView {
    public android.graphics.Bitmap image;
    public static void a(ProfilePictureView view, ImageResponse response) { if (response.bitmap != null) view.image = response.bitmap; }
}
