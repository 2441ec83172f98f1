/*
 * Closes a live broadcast screen as a serializable MNAction: running it calls finish on the stored
 * LiveBroadcastActivity.
 */
package app.dispatch6;

import android.app.Activity;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.live.context.LiveBroadcastActivity;

import java.io.Serializable;

public final class FinishActivityAction implements MNAction, Serializable {
    public final int mode;
    public final LiveBroadcastActivity activity;

    public FinishActivityAction(LiveBroadcastActivity liveBroadcastActivity, int i) {
        this.mode = i;
        this.activity = liveBroadcastActivity;
    }

    @Override
    public final void runThrows() {
        Activity activity = this.activity;
        // Both branches call finish on the same activity, so the mode given to the constructor
        // makes no difference to the result.
        switch (this.mode) {
            case 0:
                LiveBroadcastActivity.Companion companion = LiveBroadcastActivity.Companion;
                activity.finish();
                return;
            default:
                LiveBroadcastActivity.Companion companion2 = LiveBroadcastActivity.Companion;
                activity.finish();
                return;
        }
    }
}
