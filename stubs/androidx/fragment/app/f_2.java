// Stands in for androidx.fragment.app's obfuscated animation info (AndroidX Fragment, Google's
// repository).
package androidx.fragment.app;

/** An animation effect of one operation; a() completes it once, running the completion. */
public class f_2 implements g_2 {
    private Runnable onComplete;

    public f_2(Runnable onComplete) { this.onComplete = onComplete; }

    @Override
    public void a() {
        Runnable r = onComplete;
        onComplete = null;
        if (r != null) r.run();
    }
}
