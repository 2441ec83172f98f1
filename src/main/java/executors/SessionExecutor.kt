package executors

import android.os.Handler
import android.os.Looper
import androidx.media3.session.Q
import java.util.concurrent.Executor

/**
 * Runs a media session's follow-up work on the application thread: kind 2 posts it there (or runs
 * it at once when already on it); any other kind runs it on the calling thread.
 */
class SessionExecutor(val session: Q, val kind: Int) : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        if (kind != 2 || Looper.myLooper() == handler.looper) command.run() else handler.post(command)
    }
}
