// Stands in for AndroidX Media3 UI (Google's repository only): PlayerControlView. Plain stand-in with only the members the app's merged callbacks
// call (their obfuscated names kept); it keeps its player and shows its settings window, nothing more.
package androidx.media3.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

public class PlayerControlView extends FrameLayout {
    /** The player the controls drive, or null. */
    public Player h0;
    /** The settings list: its sub-texts, one per track type. */
    public final SettingsTexts f = new SettingsTexts();
    /** The settings window. */
    public final PopupWindow k;
    /** The speed and audio-track lists the settings window shows. */
    public RecyclerView.Adapter<?> g;
    public RecyclerView.Adapter<?> i;
    /** The settings button the window hangs from, or null before the layout is inflated. */
    public View z;
    /** The list the settings window shows now. */
    public RecyclerView.Adapter<?> shownAdapter;

    public PlayerControlView(Context context) {
        super(context);
        k = new PopupWindow(context);
    }

    /** Hides the controls. */
    public void k() { setVisibility(GONE); }

    /** Shows [adapter] in the settings window, hanging from [anchor]. */
    public void d(RecyclerView.Adapter<?> adapter, View anchor) {
        shownAdapter = adapter;
        k.dismiss();
        if (anchor.getWindowToken() != null) k.showAsDropDown(anchor);
    }

    /** The settings button's click: opens the settings window on the speed list. */
    public static void a(PlayerControlView view) {
        if (view.z != null) view.d(view.g, view.z);
    }

    /** The texts under each settings row. */
    public static final class SettingsTexts {
        public final String[] b = new String[4];
    }
}
