/*
 * Callback, run through MNAction, that finishes a face-list network request on the UI side. It
 * closes the shared LoadingDialog and then tells the face list adapter that its whole data set
 * changed. PelnoRelFollowClickListener builds it with kinds 0, 1 and 2 for its unfollow and follow
 * calls.
 */
package app.pelnorel;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class PelnoRelAdapterRefreshAction
        implements MNAction, Serializable {

    public final int kind;
    public final PelnoRelComponent.HorizontalFaceListAdapter adapter;

    public PelnoRelAdapterRefreshAction(PelnoRelComponent.HorizontalFaceListAdapter horizontalFaceListAdapter, int kind) {
        this.kind = kind;
        this.adapter = horizontalFaceListAdapter;
    }

    @Override public final void runThrows() {
        RecyclerView.Adapter adapter = this.adapter;
        // Every kind runs the same three steps. getClass() throws NullPointerException when the
        // adapter is null, and it does so before the dialog is closed.
        switch (kind) {
            case 0:
                adapter.getClass();
                LoadingDialog.close();
                adapter.notifyDataSetChanged();
                return;
            case 1:
                adapter.getClass();
                LoadingDialog.close();
                adapter.notifyDataSetChanged();
                return;
            default:
                adapter.getClass();
                LoadingDialog.close();
                adapter.notifyDataSetChanged();
                return;
        }
    }
}
