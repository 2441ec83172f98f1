// Stands in for androidx.media3.ui.R (AndroidX Media3 UI, Google's repository only): the library's
// resource ids, which (as in any library R) are the app's own ids of the same names.
package androidx.media3.ui;

/** Media3 UI resource ids. */
public final class R {
    private R() {}

    public static final class id {
        public static final int exo_overflow_show = com.syrino.android.R.id.exo_overflow_show;
        public static final int exo_overflow_hide = com.syrino.android.R.id.exo_overflow_hide;
    }

    public static final class string {
        public static final int exo_track_selection_auto = com.syrino.android.R.string.exo_track_selection_auto;
    }
}
