// Stands in for an obfuscated class of AndroidX Media3 UI (androidx.media3.ui.i): a row of
// PlayerControlView's settings list; d is the control view it belongs to.
package androidx.media3.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** One row of [d]'s settings list. */
public final class i_2 extends RecyclerView.ViewHolder {
    public final PlayerControlView d;

    public i_2(PlayerControlView d, View itemView) {
        super(itemView);
        this.d = d;
    }
}
