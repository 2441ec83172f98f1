// Stands in for androidx.databinding's obfuscated weak listener (AndroidX Data Binding, Google's
// repository).
package androidx.databinding;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak link from an observed field (by local id) back to its binding, and the observed target. */
public class w_2 extends WeakReference<ViewDataBinding> {
    public final int localFieldId;
    private Object target;

    public w_2(ViewDataBinding binding, int localFieldId, ReferenceQueue<ViewDataBinding> queue) {
        super(binding, queue);
        this.localFieldId = localFieldId;
    }

    public void setTarget(Object target) { this.target = target; }

    public Object getTarget() { return target; }
}
