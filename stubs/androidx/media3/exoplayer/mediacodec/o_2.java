// Stands in for AndroidX Media3 ExoPlayer (Google's repository only; an obfuscated scoring function): o_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.mediacodec;

public interface o_2 {
    int a(Object value);
}
