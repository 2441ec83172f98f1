package com.syrino.android.app.callbacks;

import java.io.Serializable;

/** A screen that takes part in back navigation and receives results from screens it opened. */
public interface OnFragmentBackListener {
    /** Runs onContinueBack when the screen lets back navigation go on. */
    void onBack(MNAction onContinueBack);

    default boolean isPopupNavigation() {
        return false;
    }

    default boolean canScrollUp() {
        return false;
    }

    default boolean canScrollDown() {
        return false;
    }

    default void onFragmentResult(String requestId, Serializable result) {
    }
}
