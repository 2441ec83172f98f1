// Stands in for an obfuscated class of AndroidX Media3 UI (androidx.media3.ui.f): the audio-track
// list of PlayerControlView's settings; c is the control view it belongs to.
package androidx.media3.ui;

/** The audio-track settings list of [c]. */
public final class f_2 {
    public final PlayerControlView c;

    public f_2(PlayerControlView c) { this.c = c; }
}
