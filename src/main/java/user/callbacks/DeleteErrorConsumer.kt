package user.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/** A delete failed: the error is logged and handed to [target] ([kind] is the step, for the log). */
class DeleteErrorConsumer(
    private val target: MNConsumer<Any?>,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        Timber.w("Delete failed (step %d): %s", kind, value.message)
        target.accept(value)
    }
}
