/*
 * Runs a batch of callback-style tasks side by side. Callers chain addTask to fill the list, then
 * execute starts every task at once and gives each one success and error callbacks built from the
 * executor, that task and the caller's handlers. The shared pendingCount is raised by the whole
 * batch size before any task is started.
 */
package com.syrino.android.presenters.utils

import app.async.DispatchingConsumer
import app.dispatch2.SwitchedAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

class ParallelExecutor {

    /**
     * Tasks stay in the list after execute, so a second execute call starts them all again and
     * adds their count to pendingCount again.
     */
    val tasks = ArrayList<ParallelTask>()
    val pendingCount = AtomicInteger(0)

    class ParallelTask(val logMessage: String,
                       val breakOnFailure: Boolean,
                       private val taskCallback: MNBiConsumer<MNAction, MNConsumer<CommandError>>) {

        fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            Timber.d("Executing Task: $logMessage")
            MNCallback.safeInvoke(taskCallback, onSuccess, onError)
        }
    }

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    fun isEmpty(): Boolean {
        return tasks.isEmpty()
    }

    /**
     * Returns the executor itself so several adds can be chained before execute.
     */
    fun addTask(task: ParallelTask): ParallelExecutor {
        Timber.d("Adding Task: ${task.logMessage}")
        tasks.add(task)

        return this
    }

    @JvmOverloads
    fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError> = MNConsumer {}) {
        if (tasks.isEmpty()) {
            Timber.w("Task List Empty!")
            // An empty batch succeeds at once and leaves pendingCount unchanged.
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // For example, three tasks on a fresh executor move the count from 0 to 3 before the first
        // task runs.
        pendingCount.addAndGet(tasks.size)

        // All tasks are started at once; each one reports back through its own callbacks
        tasks.forEach {
            val actionCallback = SwitchedAction(this, it, 23, onSuccess)
            val errorCallback = DispatchingConsumer(this, it, onSuccess, onError, 17)
            it.execute(actionCallback, MNConsumer<CommandError> { e -> errorCallback.acceptThrows(e) })
        }
    }
}
