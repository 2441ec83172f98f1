/*
 * Adapts callback-style results into a coroutine CompletableDeferred. When acceptThrows receives
 * its single argument, the integer kind picks a cast target and a wrapper, then completes the
 * deferred. Success kinds wrap the value in SimpleResult.Success, while error kinds cast to
 * CommandError and wrap it in a failure type, and some of them also log through Timber. The
 * deferred is typed Any, so the awaiting side must know which kind it passed to know what shape
 * the completed value has.
 */
package app.callbacks.deferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData

import java.io.Serializable

import kotlinx.coroutines.CompletableDeferred

import timber.log.Timber

/**
 * The kind is fixed at construction, so each instance serves a single branch. A
 * CompletableDeferred completes only once, so a second call to acceptThrows on the same instance
 * does not change the awaited value.
 */
class DeferredCompleter(
        val deferred: CompletableDeferred<Any>,
        val kind: Int
) : MNConsumer<Any?>, Serializable {

    // Each kind is a separate success or error callback that completes the deferred with its result
    override fun acceptThrows(arg: Any?) {
        // Each cast throws if arg is null or of another type. A kind paired with the wrong
        // callback therefore fails here and leaves the deferred incomplete.
        when(kind) {
            0 -> deferred.complete(SimpleResult.Success(arg as ListData<*>))
            1 -> deferred.complete(SimpleResult.Failure(arg as CommandError))
            2 -> deferred.complete(SimpleResult.Success(arg as ChatMessageData))
            3 -> deferred.complete(SimpleResult.Failure(arg as CommandError))
            4 -> deferred.complete(SimpleResult.Success(arg as ListData<*>))
            5 -> deferred.complete(SimpleResult.Failure(arg as CommandError))
            6 -> deferred.complete(SimpleResult.Success(arg as String))
            7 -> deferred.complete(SimpleResult.Failure(arg as CommandError))
            8 -> {
                // Kinds 8 and 16 copy items into a List, so awaiters get a Success holding a List
                // rather than the ListData. Kinds 0, 4, 13 and 28 pass the ListData through as it
                // is.
                val cheers = arg as ListData<*>
                deferred.complete(SimpleResult.Success(cheers.items.toList()))
            }
            9 -> {
                val error = arg as CommandError
                Timber.d("Failed to query for cheers: ${error.message}")

                deferred.complete(SimpleResult.Failure(error))
            }
            // Kinds 10 and 19 complete with PageLoadResult.Error instead of SimpleResult.Failure,
            // so their awaiters must check for that type.
            10 -> deferred.complete(PageLoadResult.Error(arg as CommandError))
            11 -> deferred.complete(SimpleResult.Success(arg as MemberData))
            12 -> deferred.complete(SimpleResult.Failure(arg as CommandError))
            13 -> {
                val members = arg as ListData<*>
                Timber.d("Successfully fetched similar members...")

                deferred.complete(SimpleResult.Success(members))
            }
            14 -> {
                val error = arg as CommandError
                Timber.d("Failed to query for similar members: ${error.message}")

                deferred.complete(SimpleResult.Failure(error))
            }
            // Kind 15 completes with the bare Boolean, not wrapped in any result type.
            15 -> deferred.complete(arg as Boolean)
            16 -> {
                val locations = arg as ListData<*>
                deferred.complete(SimpleResult.Success(locations.items.toList()))
            }
            17 -> {
                val error = arg as CommandError
                Timber.d("Failed to query for locations: ${error.message}")

                deferred.complete(SimpleResult.Failure(error))
            }
            18 -> deferred.complete(SimpleResult.Failure(arg as CommandError))
            19 -> deferred.complete(PageLoadResult.Error(arg as CommandError))
            20 -> deferred.complete(SimpleResult.Success(arg as AnswerData))
            21 -> deferred.complete(SimpleResult.Failure(arg as CommandError))
            22 -> deferred.complete(SimpleResult.Success(arg as QuizAttemptData))
            23 -> {
                val error = arg as CommandError
                Timber.d("Failed to submit quiz attempt: ${error.message}")

                deferred.complete(SimpleResult.Failure(error))
            }
            24 -> deferred.complete(SimpleResult.Success(arg as QuizAttemptData))
            25 -> {
                val error = arg as CommandError
                Timber.d("Failed to query for given quiz attempt: ${error.message}")

                deferred.complete(SimpleResult.Failure(error))
            }
            26 -> deferred.complete(SimpleResult.Success(arg as QuizAttemptThinData))
            27 -> {
                val error = arg as CommandError
                Timber.d("Failed to query for latest quiz attempt: ${error.message}")

                deferred.complete(SimpleResult.Failure(error))
            }
            28 -> deferred.complete(SimpleResult.Success(arg as ListData<*>))
            else -> deferred.complete(SimpleResult.Failure(arg as CommandError))
        }
    }
}
