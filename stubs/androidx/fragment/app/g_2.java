// Stands in for androidx.fragment.app's obfuscated special-effect info (AndroidX Fragment,
// Google's repository).
package androidx.fragment.app;

/** An effect in progress; a() marks it complete. */
public interface g_2 {
    void a();
}
