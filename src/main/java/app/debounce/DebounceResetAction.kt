package app.debounce

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * Releases [debouncer]'s lock, handed to a debounced callback that decides itself when the next
 * call may run. [kind] names the call site (0, 3, 5); each releases the lock the same way.
 */
class DebounceResetAction(@JvmField val debouncer: MNDebouncer, @JvmField val kind: Int) : MNAction, () -> Unit, Serializable {
    override fun runThrows() {
        debouncer.locked = false
    }

    override fun invoke() = run()
}
