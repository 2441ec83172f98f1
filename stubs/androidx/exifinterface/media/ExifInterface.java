// Stands in for AndroidX ExifInterface (Google's repository only): ExifInterface. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/** Reads EXIF tags through the platform's ExifInterface. */
public class ExifInterface {
    private final android.media.ExifInterface exif;
    public ExifInterface(InputStream inputStream) throws IOException { exif = new android.media.ExifInterface(inputStream); }
    /** The rotation the orientation tag asks for: 0, 90, 180 or 270. */
    public int getRotationDegrees() {
        switch (exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
            case android.media.ExifInterface.ORIENTATION_ROTATE_90:
            case android.media.ExifInterface.ORIENTATION_TRANSPOSE: return 90;
            case android.media.ExifInterface.ORIENTATION_ROTATE_180:
            case android.media.ExifInterface.ORIENTATION_FLIP_VERTICAL: return 180;
            case android.media.ExifInterface.ORIENTATION_ROTATE_270:
            case android.media.ExifInterface.ORIENTATION_TRANSVERSE: return 270;
            default: return 0;
        }
    }
}
