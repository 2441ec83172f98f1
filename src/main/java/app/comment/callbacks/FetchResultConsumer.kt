/*
 * Routes one result or error to a wrapped callback, with caseBranch choosing how obj is cast and
 * whether it is logged first. Branches 0–2, 5, 6 and the fallback log a CommandError and forward
 * it through MNCallback.safeInvoke. Branches 3 and 4 hand search data or errors to SearchResults,
 * and 7 and 8 pass a button component straight to accept.
 */
package app.comment.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import timber.log.Timber
import java.io.Serializable

class FetchResultConsumer(
    val caseBranch: Int,
    val callback: MNConsumer<*>
): MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(obj: Any?)
    {
        // This cast is unchecked, so the callback supplied with each caseBranch must accept the
        // value that branch passes on.
        val consumer = callback as MNConsumer<Any?>

        when(caseBranch)
        {
            0 ->
            {
                // If obj has the wrong type for its branch, this cast throws out of acceptThrows.
                val error = obj as CommandError

                Timber.e("Children comments fetch failure: ${error.message}")

                MNCallback.safeInvoke(consumer, error)
            }

            1 ->
            {
                val error = obj as CommandError

                Timber.e("Target comment fetch failure: ${error.message}")

                MNCallback.safeInvoke(consumer, error)
            }

            2 ->
            {
                val error = obj as CommandError

                Timber.e("Default comment thread fetch failure ${error.message}")

                MNCallback.safeInvoke(consumer, error)
            }

            3 ->
            {
                val data = obj as ListData<*>
                SearchResults.handleResults(consumer, data)
            }

            4 ->
            {
                val error = obj as CommandError

                SearchResults.handleError(consumer, error)
            }

            5 ->
            {
                val error = obj as CommandError

                Timber.e("Could not perform Live Space presence fetch: ${error.message}")

                MNCallback.safeInvoke(consumer, error)
            }

            6 ->
            {
                val error = obj as CommandError

                Timber.e("Could not perform member presence fetch: ${error.message}")

                MNCallback.safeInvoke(consumer, error)
            }

            7 ->
            {
                val component = obj as ProgressButtonComponent
                // Calls accept directly rather than going through MNCallback.safeInvoke, unlike
                // the error branches.
                consumer.accept(component)
            }

            8 ->
            {
                val component = obj as LegacyButtonComponent
                consumer.accept(component)
            }

            else ->
            {
                // Reached by any caseBranch below 0 or above 8, and logs at warning level instead
                // of error.
                val error = obj as CommandError

                Timber.w("Could not mark notifications as read: ${error.message}")

                MNCallback.safeInvoke(consumer, error)
            }
        }
    }

}
