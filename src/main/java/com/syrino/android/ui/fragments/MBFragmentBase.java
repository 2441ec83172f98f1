package com.syrino.android.ui.fragments;

import androidx.fragment.app.Fragment;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnFragmentBackListener;

import java.io.Serializable;

/**
 * The back-navigation part of {@link MBFragment}, in Java so that screens may override
 * {@code onBack} and {@code onFragmentResult} with nullable or non-null parameters alike.
 */
public abstract class MBFragmentBase extends Fragment implements OnFragmentBackListener {

    /** The default lets back navigation go on at once. */
    @Override
    public void onBack(MNAction onContinueBack) {
        if (onContinueBack != null) onContinueBack.run();
    }

    @Override
    public boolean isPopupNavigation() {
        return false;
    }

    @Override
    public boolean canScrollUp() {
        return false;
    }

    @Override
    public boolean canScrollDown() {
        return false;
    }

    /** Receives what a screen opened for a result posted (MBFragment.postResult). */
    @Override
    public void onFragmentResult(String requestId, Serializable result) {
    }
}
