package app.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/** Marking a space's table of contents seen failed (kind 2): only logged, the screen stays as is. */
class SeenErrorCallback(val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        Timber.w("Could not mark table of contents seen: %s", value.message)
    }
}
