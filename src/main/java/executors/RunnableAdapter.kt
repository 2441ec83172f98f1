package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * The executor a browser future (kind 1) or a library session (kind 2) hands its listeners to:
 * each command runs on the application thread, at once when already there, else posted to it.
 */
class RunnableAdapter(val owner: Any?, val kind: Int) : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        if (Looper.myLooper() == handler.looper) command.run() else handler.post(command)
    }
}
