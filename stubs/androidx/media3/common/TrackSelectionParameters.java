// Stands in for AndroidX Media3 (Google's repository only): TrackSelectionParameters. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

public class TrackSelectionParameters {}
