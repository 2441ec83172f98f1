// Stands in for androidx.activity.ComponentDialog (AndroidX Activity, Google's repository): a
// dialog whose back press goes through one entry point.
package androidx.activity;

import android.app.Dialog;
import android.content.Context;

/** A dialog; [a] runs the platform back behaviour (dismiss when cancelable). */
public class ComponentDialog extends Dialog {
    public ComponentDialog(Context context) { super(context); }

    public ComponentDialog(Context context, int themeResId) { super(context, themeResId); }

    /** The back-press fallback: the platform Dialog's own back handling. */
    public static void a(ComponentDialog dialog) { dialog.superOnBackPressed(); }

    void superOnBackPressed() { super.onBackPressed(); }
}
