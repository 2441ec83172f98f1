// Stands in for androidx.databinding's obfuscated weak-listener factory (AndroidX Data Binding,
// Google's repository).
package androidx.databinding;

import java.lang.ref.ReferenceQueue;

/** Makes the weak listener for one observed field of a binding. */
public interface c_2 {
    w_2 b(ViewDataBinding binding, int localFieldId, ReferenceQueue<ViewDataBinding> queue);
}
