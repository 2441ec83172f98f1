package app.color

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

/**
 * Completion listener chosen by [kind]. Kind 14 ends the in-app review flow: the result is only
 * logged, because the review API never says whether a review was left.
 */
class FunctionAdapter<T>(val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        when (kind) {
            14 -> Timber.d("Review flow finished, successful: %s", task.isSuccessful)
            else -> Timber.d("Task finished, successful: %s", task.isSuccessful)
        }
    }
}
