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

/**
 * Runs the added tasks one after another: each starts when the one before reports back. A failing
 * task that breaks on failure ends the chain with onError; other failures are passed over.
 */
class ChainedExecutor {

    val tasks = ArrayList<ChainedTask>()
    /** The index of the next task to start. */
    val currentIndex = AtomicInteger(0)
    /** How many tasks have reported back. */
    val completedCount = AtomicInteger(0)

    /** One unit of work; taskCallback gets the success and error callbacks it calls when done. */
    class ChainedTask(val logMessage: String,
                      val breakOnFailure: Boolean,
                      private val taskCallback: MNBiConsumer<MNAction, MNConsumer<CommandError>>) {

        fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            Timber.d("Executing Task: $logMessage")
            MNCallback.safeInvoke(taskCallback, onSuccess, onError)
        }
    }

    fun isEmpty(): Boolean = tasks.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    /** Returns this so tasks can be chained. */
    fun addTask(task: ChainedTask): ChainedExecutor {
        Timber.d("Adding Task: ${task.logMessage}")
        tasks.add(task)
        return this
    }

    /**
     * Starts the next task (the first on the first call); the merged callbacks call this again
     * after each report until every task has run, then [onComplete] runs. Both counters advance
     * when a task starts.
     */
    @JvmOverloads
    fun execute(onComplete: MNAction, onError: MNConsumer<*>? = null) {
        @Suppress("UNCHECKED_CAST")
        val errorConsumer = (onError ?: MNConsumer<CommandError> {}) as MNConsumer<CommandError>
        val index = currentIndex.getAndIncrement()
        val task = tasks.getOrNull(index)
        if (task == null) {
            if (index == 0) Timber.w("Task List Empty!")
            tasks.clear()
            MNCallback.safeInvoke(onComplete)
            return
        }
        completedCount.incrementAndGet()
        task.execute(
            SwitchedAction(this, onComplete, 22, errorConsumer),
            DispatchingConsumer(task, errorConsumer, this, onComplete) as MNConsumer<CommandError>
        )
    }
}
