package user.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import java.io.Serializable
import timber.log.Timber

/**
 * [user]'s introduction post was deleted: the "introduction" flag is dropped and [next] runs
 * ([kind] is the step of the flow, for the log).
 */
class IntroductionDeleteCallback(
    private val user: User,
    private val next: () -> Any?,
    private val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Introduction post deleted (step %d)", kind)
        user.flags.remove("introduction")
        next.invoke()
    }
}
