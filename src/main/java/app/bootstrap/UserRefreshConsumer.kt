package app.bootstrap

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User

import java.io.Serializable

import timber.log.Timber

/**
 * Handles the result of a user refresh: branch 0 stores the fetched user, any other branch
 * handles the fetch error and updates the session state.
 */
class UserRefreshConsumer(
    val callback: SessionResultConsumer,
    val branch: Int
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(it: Any?)
    {
        when (branch)
        {
            0 ->
            {
                val data = it as UserData
                Timber.d("User Refresh Successful")
                // The current user is replaced before the callback hears of success.
                AppSession.currentUser = User.from(data)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            else ->
            {
                val error = it as CommandError
                Timber.d("User Fetch Failure! HTTP ${error.status}")
                val result: AppSessionResult = AppSessionResult.userFetchFailure(error)
                // The error code comes from userFetchFailure. Codes 300 and 200 both set state 11
                // and differ only in the log.
                when (result.errorCode)
                {
                    300 ->
                    {
                        Timber.e("Target User Not Found!")
                        AppSession.setCurrentState(11)
                    }
                    200 ->
                    {
                        Timber.w("User Token Authorization Failure!")
                        AppSession.setCurrentState(11)
                    }
                    else ->
                    {
                        Timber.w("User Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                        // Any other code sets state 1, which the log calls pending refresh, rather
                        // than state 11.
                        AppSession.setCurrentState(1)
                    }
                }
                // In every error case the callback gets the failure result, after the state has
                // changed.
                MNCallback.safeInvoke(callback, result)
            }
        }
    }
}
