package app.handlers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * A change made from a settings screen (kind 0: a plan switch) succeeded: the screen [receiver]
 * is left and the one below shows the result.
 */
class FragmentResultCallback(val receiver: Any?, val kind: Int) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        FragmentNavigator.handleBackPressed()
    }

    override fun acceptThrows(value: Any?) {
        runThrows()
    }
}
