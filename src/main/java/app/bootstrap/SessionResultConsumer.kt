/*
 * Hands the results of asynchronous session, configuration and network requests back to a waiting
 * callback. Each instance pairs a numeric callbackId with that callback. acceptThrows switches on
 * the id to choose the type the incoming value is cast to, what it writes into shared AppSession
 * state (current user, current or intermediate network, state code) and which value it forwards.
 * The caller must give an id that matches the type of value it will deliver, because every branch
 * casts without checking. Many failure ids wrap the CommandError in an AppSessionResult, so
 * callers receive one kind of result.
 */
package app.bootstrap

import app.handlers2.DialogResultAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Both fields are fixed at construction, so one instance handles only the result kind that its
 * callbackId selects.
 */
class SessionResultConsumer(val callbackId: Int, val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    /**
     * If the runtime type doesn't match the branch for callbackId, the cast throws
     * ClassCastException before any state changes or the callback runs.
     */
    override fun acceptThrows(t: Any?) {
        when (callbackId) {
            0 -> {
                val result = t as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("User Account Signed Out. Starting Onboarding...")
                    // On success the callback gets true first; then the primary network becomes
                    // the intermediate network before the onboarding relaunch begins.
                    MNCallback.safeInvoke(callback, true)

                    Timber.d("(Single Tenant Build) Setting Primary Network as Intermediate Network...")
                    AppSession.intermediateNetwork = AppConfig.primaryNetwork

                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w("Could not sign out user: ${result.originalError.message}")
                    // On failure no session state changes, and the error dialog gets a
                    // DialogResultAction that carries the same callback.
                    DialogUtil.showError(result.originalError, DialogResultAction(22, callback))
                }
            }
            1 -> {
                val result = t as AppSessionResult
                Timber.d("Session Refresh Complete. Ready to Finish Boot...")
                // Forwards false whatever the session result was, unlike id 0, which branches on
                // isSuccess.
                callback.accept(false)
            }
            2 -> {
                val problem = t as ExternalMembershipProblem
                Timber.d("Network and User Refresh Complete. Diagnosing problem...")
                AppUtil.closeGlobalLoadingDialogs()
                // The decision reads the membership problem stored in AppSession. The callback
                // gets false when that problem is NONE, or true after the membership status flow
                // is started; loading dialogs are closed in both cases.
                if (AppSession.membershipStatus.problem == ExternalMembershipProblem.NONE) {
                    Timber.d("problem is NONE; No error to resolve.")
                    MNCallback.safeInvoke(callback, false)
                } else {
                    ExternalOnboarding.navigator.beginMembershipStatus()
                    MNCallback.safeInvoke(callback, true)
                }
            }
            3 -> {
                val e = t as CommandError
                Timber.d("Refresh Failed: ${e.message}")
                // The error is only logged, and the callback receives plain false.
                MNCallback.safeInvoke(callback, false)
            }
            4 -> {
                val e = t as CommandError
                Timber.w("Failed to update installation with device token: ${e.message}")
                // Ids 4, 5, 16 and 25 pass the raw CommandError to the callback rather than an
                // AppSessionResult.
                MNCallback.safeInvoke(callback, e)
            }
            5 -> {
                val e = t as CommandError
                Timber.e("Failed to request network list email: ${e.message}")
                MNCallback.safeInvoke(callback, e)
            }
            6 -> {
                val data = t as AppConfigData
                // Ids 6 and 8 both hand success to AppConfig.handleConfigSuccess, and ids 7 and 9
                // both hand failure to handleConfigFailure, passing the callback along.
                AppConfig.handleConfigSuccess(callback, data)
            }
            7 -> {
                val e = t as CommandError
                AppConfig.handleConfigFailure(callback, e)
            }
            8 -> {
                val data = t as AppConfigData
                AppConfig.handleConfigSuccess(callback, data)
            }
            9 -> {
                val e = t as CommandError
                AppConfig.handleConfigFailure(callback, e)
            }
            10 -> {
                val e = t as CommandError
                Timber.d("Failed to resolve user token from MUAT: ${e.message} (HTTP ${e.status})")
                // Ids 10 and 26 both report the error as a muatFailure result.
                MNCallback.safeInvoke(callback, AppSessionResult.muatFailure(e))
            }
            11 -> {
                val data = t as CommunityCreationData
                // Assign the new credentials
                AppSession.currentNetwork = Network.from(data.community)
                AppSession.currentUser = User.from(data.user)

                // Update debug log
                Timber.d("New Network Created: ${AppSession.currentNetwork.name} (${AppSession.currentNetwork.id})")
                Timber.d("New Network Host: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")

                // Complete
                AppSession.finalizeNewSession(data.user.newUserToken)
                AppSession.setCurrentState(100)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            12 -> {
                val e = t as CommandError
                Timber.w("Failed to create new network: ${e.message}")
                MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e))
            }
            13 -> {
                val e = t as CommandError
                // Statuses 401, 403 and 498 give invalidSession. Any other status, for example
                // 500, gives generalFailure with the error attached.
                if (e.status == 401 || e.status == 403 || e.status == 498) {
                    Timber.w("Saved user session could not be restored for activation HTTP ${e.status}.")
                    MNCallback.safeInvoke(callback, AppSessionResult.invalidSession())
                } else {
                    Timber.w("Failed to fetch the network for activation: ${e.message}")
                    MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e))
                }
            }
            14 -> {
                val userData = t as UserData
                Timber.d("Successfully Synchronized User")
                // The synchronized user replaces AppSession.currentUser before success is
                // reported.
                AppSession.currentUser = User.from(userData)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            15 -> {
                val e = t as CommandError
                Timber.e("Failed to synchronize the user: ${e.message}")
                MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e))
            }
            16 -> {
                val e = t as CommandError
                Timber.e("Failed to restore user network membership: ${e.message}")
                MNCallback.safeInvoke(callback, e)
            }
            17 -> {
                val e = t as CommandError
                Timber.w("Failed to terminate user account: ${e.message}")
                MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e))
            }
            18 -> {
                val network = t as NetworkData
                Timber.d("Successfully Fetched Network: ${network.name}")
                // The fetched network is stored as intermediateNetwork and leaves currentNetwork
                // unchanged.
                AppSession.intermediateNetwork = Network.from(network)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            19 -> {
                val e = t as CommandError
                Timber.w("Failed to create a user token from the token credentials!")
                // Ids 19 and 21 call signUpFailure with true, while the fallback branch at the end
                // passes false.
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(e, true))
            }
            20 -> {
                val e = t as CommandError
                Timber.e("Failed to fetch the network data from the provided network ID: ${e.message}")
                MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e))
            }
            21 -> {
                val e = t as CommandError
                Timber.e("Failed to create user from token credentials: ${e.message}")
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(e, true))
            }
            22 -> {
                val e = t as CommandError
                Timber.w("Failed to fetch the user for activation: ${e.message}")
                // Any fetch error gives invalidSession whatever its status, unlike id 13, which
                // checks the status first.
                MNCallback.safeInvoke(callback, AppSessionResult.invalidSession())
            }
            23 -> {
                val result = t as AppSessionResult
                // Ids 23 and 28 run the same logic. Success sets state 100 and sends a new success
                // result; failure sets state 999 and forwards the original failing result.
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    AppSession.setCurrentState(100)
                    MNCallback.safeInvoke(callback, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign up!")
                    AppSession.setCurrentState(999)
                    MNCallback.safeInvoke(callback, result)
                }
            }
            24 -> {
                val result = t as AppSessionResult
                if (result.isSuccess) {
                    // State 100 is set only on success, but the callback and the network_refresh
                    // broadcast fire in both cases, the callback first.
                    AppSession.setCurrentState(100)
                }

                MNCallback.safeInvoke(callback, result)
                BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
            }
            25 -> {
                val e = t as CommandError
                Timber.e("Failed to refresh user after membership restore: ${e.message}")
                MNCallback.safeInvoke(callback, e)
            }
            26 -> {
                val e = t as CommandError
                Timber.d("Failed to fetch the target network for injection: ${e.message}")
                MNCallback.safeInvoke(callback, AppSessionResult.muatFailure(e))
            }
            27 -> {
                val e = t as CommandError
                Timber.d("Network Fetch Failure! HTTP ${e.status}")
                // errorCode comes from networkFetchFailure. Code 300 sets state 10; code 200 sets
                // 11 when a user token exists and 2 when none does; any other code sets 1. For
                // example, errorCode 200 with no user token gives state 2.
                val result = AppSessionResult.networkFetchFailure(e)
                when (result.errorCode) {
                    300 -> {
                        Timber.e("Target Network Not Found!")
                        AppSession.setCurrentState(10)
                    }
                    200 -> {
                        if (AppSession.hasUserToken()) {
                            Timber.w("User Token Authorization Failure!")
                            AppSession.setCurrentState(11)
                        } else {
                            Timber.w("Application Token Authorization Failure!")
                            AppSession.setCurrentState(2)
                        }
                    }
                    else -> {
                        Timber.w("Network Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                        AppSession.setCurrentState(1)
                    }
                }

                // In every errorCode case the state is set before the callback receives the
                // result.
                MNCallback.safeInvoke(callback, result)
            }
            28 -> {
                val result = t as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    AppSession.setCurrentState(100)
                    MNCallback.safeInvoke(callback, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign in!")
                    AppSession.setCurrentState(999)
                    MNCallback.safeInvoke(callback, result)
                }
            }
            else -> {
                // Any id not matched above, including negative ids and ids above 28, is treated as
                // a failed user registration and must receive a CommandError.
                val e = t as CommandError
                Timber.w("Failed to register new user account!")
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(e, false))
            }
        }
    }
}
