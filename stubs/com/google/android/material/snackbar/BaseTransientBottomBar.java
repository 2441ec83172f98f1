// Stands in for com.google.android.material.snackbar.BaseTransientBottomBar (Material Components,
// Google's repository only): a bar shown at the bottom for a while, and its dismiss events.
package com.google.android.material.snackbar;

import java.util.ArrayList;
import java.util.List;

/** A transient bottom bar; callbacks hear when it is dismissed and why. */
public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {
    /** Told when the bar is shown or dismissed. */
    public abstract static class BaseCallback<B> {
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onDismissed(B transientBottomBar, int event) {}

        public void onShown(B transientBottomBar) {}
    }

    private final List<BaseCallback<B>> callbacks = new ArrayList<>();
    private boolean shown;

    @SuppressWarnings("unchecked")
    public B addCallback(BaseCallback<B> callback) {
        callbacks.add(callback);
        return (B) this;
    }

    public boolean isShown() { return shown; }

    @SuppressWarnings("unchecked")
    public void show() {
        shown = true;
        for (BaseCallback<B> c : new ArrayList<>(callbacks)) c.onShown((B) this);
    }

    public void dismiss() { dispatchDismiss(BaseCallback.DISMISS_EVENT_MANUAL); }

    /** Hides the bar and tells the callbacks why. */
    @SuppressWarnings("unchecked")
    public void dispatchDismiss(int event) {
        if (!shown) return;
        shown = false;
        for (BaseCallback<B> c : new ArrayList<>(callbacks)) c.onDismissed((B) this, event);
    }
}
