package app.solmebex.callbacks;

import com.syrino.android.features.midetec.fragments.SolmeBexFragment;

/**
 * Work on a space screen posted to the UI thread. Kind 4: the space's live room ended, so the
 * header stops showing it; any other kind makes the selected tab again.
 */
public final class SolmeBexUiTask implements Runnable {
    public final SolmeBexFragment fragment;
    public final int kind;

    public SolmeBexUiTask(SolmeBexFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isViewAvailable()) return;
        if (kind == 4) {
            fragment.headerComponent.model.setOnlineLiveSpace(null);
            fragment.headerComponent.model.markDirty();
        } else {
            fragment.refreshSelectedTab();
        }
    }
}
