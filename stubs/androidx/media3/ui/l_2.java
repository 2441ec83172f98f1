// Stands in for an obfuscated class of AndroidX Media3 UI (androidx.media3.ui.l): the text-track
// list of PlayerControlView's settings; c is the control view it belongs to.
package androidx.media3.ui;

/** The text-track settings list of [c]. */
public final class l_2 {
    public final PlayerControlView c;

    public l_2(PlayerControlView c) { this.c = c; }
}
