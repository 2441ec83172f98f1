package app.bootstrap

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

import java.io.Serializable

import timber.log.Timber

/**
 * Reports a sign-in failure for the given credentials to the consumer.
 */
class SignInFailureConsumer(
    val consumer: MNConsumer<Any?>,
    val credentials: ExternalUserCredentials,
    val branch: Int
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(it: Any?)
    {
        // This cast runs before the branch. Input that is not a CommandError throws, and the
        // consumer never gets a result.
        val error = it as CommandError
        when (branch)
        {
            // Branch 0 marks a failed token retrieval and any other branch a failed user fetch.
            // Only the log line differs.
            0 -> Timber.w("Failed to retrieve a user token from the provided credentials!")
            else -> Timber.e("Failed to fetch user from provided credentials: ${error.message}")
        }
        // The failure result records whether a password and external credentials were present.
        MNCallback.safeInvoke(consumer, AppSessionResult.signInFailure(
            error,
            credentials.hasPassword(),
            credentials.hasExternalCredentials()
        ))
    }
}
