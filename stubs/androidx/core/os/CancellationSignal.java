// Stands in for androidx.core.os.CancellationSignal (AndroidX Core, Google's repository).
package androidx.core.os;

/** A cancel flag with one listener, told once when cancelled (at once if set after). */
public final class CancellationSignal {
    /** Told when the operation is cancelled. */
    public interface OnCancelListener {
        void onCancel();
    }

    private boolean canceled;
    private OnCancelListener listener;

    public boolean isCanceled() { synchronized (this) { return canceled; } }

    public void cancel() {
        OnCancelListener l;
        synchronized (this) {
            if (canceled) return;
            canceled = true;
            l = listener;
        }
        if (l != null) l.onCancel();
    }

    public void setOnCancelListener(OnCancelListener l) {
        boolean now;
        synchronized (this) {
            listener = l;
            now = canceled;
        }
        if (now && l != null) l.onCancel();
    }
}
