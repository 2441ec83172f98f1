// Stands in for androidx.activity's obfuscated fully-drawn executor (AndroidX Activity, Google's
// repository): holds the one runnable waiting for the next frame.
package androidx.activity;

/** b is the runnable to run on the next draw; it is run once and then cleared. */
public class m_2 {
    public Runnable b;
}
