// Stands in for androidx.databinding.ViewDataBindingKtx (AndroidX Data Binding KTX, Google's
// repository): the weak listener used for StateFlow fields.
package androidx.databinding

import java.lang.ref.ReferenceQueue

object ViewDataBindingKtx {
    /** Observes a StateFlow field of a binding through a weak [listener]. */
    class StateFlowListener(
        binding: ViewDataBinding?,
        localFieldId: Int,
        referenceQueue: ReferenceQueue<ViewDataBinding>,
    ) {
        val listener: w_2 = w_2(binding, localFieldId, referenceQueue)
    }
}
