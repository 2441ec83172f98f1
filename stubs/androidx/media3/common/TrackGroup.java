// Stands in for AndroidX Media3 (Google's repository only): TrackGroup. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

public final class TrackGroup {
    public final int length;
    private final Format[] formats;
    public TrackGroup(Format... formats) { this.formats = formats; this.length = formats.length; }
    public Format getFormat(int index) { return formats[index]; }
}
