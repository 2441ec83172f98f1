package spacecallbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import java.io.Serializable

/**
 * Runs once a fetched [space] finished its own post-fetch step: the space is cached and handed to
 * [onReady].
 */
class ActionRunnerCallback(val space: Space, val onReady: MNConsumer<Any?>) : MNAction, Serializable {
    override fun runThrows() {
        Spaces.cache(space)
        onReady.accept(space)
    }
}
