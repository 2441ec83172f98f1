package app.solmebex.callbacks;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.spaces.api.LiveSpace;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;

import app.dispatch.DeferredAction;

import java.io.Serializable;

/**
 * Reacts to live space events whose parent tag is the fragment's current space
 * by posting work to the UI thread.
 */
public final class SolmeBexLiveSpaceConsumer implements MNBiConsumer, Serializable {
    public final int mode;    public final SolmeBexFragment fragment;
    public SolmeBexLiveSpaceConsumer(SolmeBexFragment fragment, int mode) {
        this.mode = mode;        this.fragment = fragment;
    }

    @Override
    public final void acceptThrows(Object p0, Object p1) {
        final SolmeBexFragment fragment = this.fragment;
            final int mode = this.mode;
        LiveSpace space = (LiveSpace) p1;
        // Only p1 is read, and it must be a LiveSpace or the cast throws. The event is dropped
        // unless its parent tag id equals the fragment's current space id. Mode 0 then posts a
        // DeferredAction that carries the space. Any other mode posts a SolmeBexUiTask that gets
        // only the fragment.
        switch (mode) {
            case 0:
                if (space.getParentTag().getId() == fragment.getCurrentSpaceId()) {
                    AppUtil.runOnUiThread(new DeferredAction(fragment, space, 2));
                }
                return;
            default:
                if (space.getParentTag().getId() == fragment.getCurrentSpaceId()) {
                    AppUtil.runOnUiThread(new SolmeBexUiTask(fragment, 4));
                }
                return;
        }
    }
}
