package user.callbacks

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/** The member kept the introduction post: the flow goes on with [next] ([kind] is its step). */
class IntroductionDeclinedAction(
    private val next: () -> Any?,
    private val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        next.invoke()
    }
}
