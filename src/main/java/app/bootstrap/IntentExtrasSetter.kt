package app.bootstrap

import android.content.Intent
import app.dispatch6.IntentLaunchAction

/**
 * Runs the handling of [intent] again once the app can take it. Mode 3 handles it as a deep link
 * ([IntentLaunchAction] mode 1); any other mode starts it as an activity (mode 0).
 */
class IntentExtrasSetter(val mode: Int, val intent: Intent) : () -> Unit {
    override fun invoke() {
        IntentLaunchAction(if (mode == 3) 1 else 0, intent).invoke()
    }
}
