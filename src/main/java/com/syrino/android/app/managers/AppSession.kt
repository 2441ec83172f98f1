package com.syrino.android.app.managers

import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The signed-in member's session: the current network and user, the tokens kept per member
 * (in shared preferences, so a session survives a restart) and the session state.
 *
 * States: 0 no session, 1 a saved session waits to be restored, 2 the application token was
 * rejected, 10 the network was not found, 11 the member's token was rejected, 100 active,
 * 999 a refresh after sign-in/up failed.
 */
object AppSession {
    const val STATE_NONE = 0
    const val STATE_PENDING_REFRESH = 1
    const val STATE_APP_AUTHORIZATION_FAILURE = 2
    const val STATE_NETWORK_NOT_FOUND = 10
    const val STATE_USER_AUTHORIZATION_FAILURE = 11
    const val STATE_ACTIVE = 100
    const val STATE_FAILURE = 999

    private const val PREF_NETWORK_ID = "pref_session_network_id"
    private const val PREF_USER_ID = "pref_session_user_id"
    private const val PREF_TOKEN_PREFIX = "pref_user_token_"
    private const val PREF_NETWORK_USER_PREFIX = "pref_network_user_"

    @Volatile
    private var state = STATE_NONE

    private var currentNetworkValue: Network? = null
    private var currentUserValue: User? = null
    private var intermediateNetworkValue: Network? = null

    @JvmStatic
    fun getCurrentState(): Int = state

    @JvmStatic
    fun setCurrentState(newState: Int) {
        if (state != newState) Timber.d("Session state %s -> %s", state, newState)
        state = newState
    }

    @JvmStatic
    val isActive: Boolean get() = state == STATE_ACTIVE

    // region network and user

    /** The network the member is in; [Network.EMPTY] when no session was set up. */
    @JvmStatic
    @get:JvmName("currentNetwork")
    @set:JvmName("currentNetwork")
    var currentNetwork: Network
        get() = currentNetworkValue ?: Network.EMPTY
        set(value) {
            val old = currentNetworkValue
            if (old != null && old.id != value.id) previousNetwork = old
            currentNetworkValue = value
        }

    @JvmStatic
    fun getCurrentNetwork(): Network = currentNetwork

    @JvmStatic
    fun hasCurrentNetwork(): Boolean = currentNetworkValue?.isValid() == true

    /** The network the member was in before the last switch. */
    @JvmStatic
    var previousNetwork: Network? = null
        private set

    /** The signed-in member; [User.EMPTY] when nobody is signed in. */
    @JvmStatic
    var currentUser: User
        get() = currentUserValue ?: User.EMPTY
        set(value) {
            currentUserValue = value
        }

    @JvmStatic
    fun hasCurrentUser(): Boolean = currentUserValue != null

    /** The network being joined or signed in to, before it becomes current; [Network.EMPTY] when none. */
    @JvmStatic
    @get:JvmName("intermediateNetwork")
    @set:JvmName("intermediateNetwork")
    var intermediateNetwork: Network
        get() = intermediateNetworkValue ?: Network.EMPTY
        set(value) {
            intermediateNetworkValue = value
        }

    @JvmStatic
    fun getIntermediateNetwork(): Network = intermediateNetwork

    @JvmStatic
    fun setIntermediateNetwork(network: Network) {
        intermediateNetwork = network
    }

    /**
     * Fetches network [networkId] and makes it the intermediate network (the one the onboarding
     * joins or signs in to); [consumer] gets success, or the fetch's failure.
     */
    @JvmStatic
    fun setIntermediateNetwork(handler: SubscriptionHandler?, networkId: Long, consumer: MNConsumer<in AppSessionResult>?) {
        NetworkPresenter.getNetwork(handler, networkId, true,
            MNConsumer<NetworkData> { data ->
                intermediateNetworkValue = Network.from(data)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            },
            MNConsumer<CommandError> { MNCallback.safeInvoke(consumer, AppSessionResult.networkFetchFailure(it)) })
    }

    /**
     * Signs in to the intermediate network (else the current one) with the e-mail and password of
     * the onboarding's [credentials] (see [signIn]).
     */
    @JvmStatic
    fun intermediateSignIn(
        handler: SubscriptionHandler?,
        credentials: com.syrino.android.features.onboarding.external.data.ExternalUserCredentials,
        consumer: MNConsumer<in AppSessionResult>?
    ) {
        val network = intermediateNetworkValue ?: currentNetworkValue
        if (network == null) {
            MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(CommandError.badApplicationState()))
            return
        }
        signIn(handler, network.id, credentials.email, credentials.password, consumer)
    }

    @JvmStatic
    fun clearIntermediateNetwork() {
        intermediateNetworkValue = null
    }

    /** Makes the intermediate network current. */
    @JvmStatic
    fun promoteIntermediateToCurrent() {
        intermediateNetworkValue?.let { currentNetwork = it }
        intermediateNetworkValue = null
    }

    @JvmStatic
    fun currentNetworkIdOrNull(): Long? = currentNetworkValue?.id ?: intermediateNetworkValue?.id

    /** "<network id>_<user id>" of the session, for per-member preference keys. */
    @JvmStatic
    fun sessionKeySuffix(): String = "${currentNetworkValue?.id ?: 0}_${currentUserValue?.id ?: 0}"

    // endregion

    // region tokens

    /** The current member's token, "" when none. */
    @JvmStatic
    fun getUserToken(): String {
        val userId = currentUserValue?.id ?: SharedPrefUtil.getLong(PREF_USER_ID, 0L)
        return if (userId > 0) getUserToken(userId) else ""
    }

    @JvmStatic
    fun getUserToken(userId: Long): String = SharedPrefUtil.getString(PREF_TOKEN_PREFIX + userId, "")

    @JvmStatic
    fun updateUserToken(userId: Long, token: String) {
        SharedPrefUtil.putString(PREF_TOKEN_PREFIX + userId, token)
    }

    @JvmStatic
    fun hasUserToken(): Boolean = getUserToken().isNotBlank()

    /** Whether a member is signed in to network [networkId] on this device. */
    @JvmStatic
    fun hasUserToken(networkId: Long): Boolean {
        val userId = SharedPrefUtil.getLong(PREF_NETWORK_USER_PREFIX + networkId, 0L)
        return userId > 0 && getUserToken(userId).isNotBlank()
    }

    /** Saves the current network and user with [token] as the session restored at the next start. */
    @JvmStatic
    fun finalizeNewSession(token: String) {
        val network = currentNetworkValue ?: return
        val user = currentUserValue ?: return
        if (token.isNotBlank()) updateUserToken(user.id, token)
        SharedPrefUtil.putLong(PREF_NETWORK_ID, network.id)
        SharedPrefUtil.putLong(PREF_USER_ID, user.id)
        SharedPrefUtil.putLong(PREF_NETWORK_USER_PREFIX + network.id, user.id)
        AppConfig.injectSavedNetwork(network)
        Timber.d("Session saved for user %s in network %s", user.id, network.id)
    }

    /** Forgets the member signed in to [networkId] (token and saved session). */
    @JvmStatic
    fun cleanUpTerminatedSession(networkId: Long) {
        val userId = SharedPrefUtil.getLong(PREF_NETWORK_USER_PREFIX + networkId, 0L)
        if (userId > 0) SharedPrefUtil.remove(PREF_TOKEN_PREFIX + userId)
        SharedPrefUtil.remove(PREF_NETWORK_USER_PREFIX + networkId)
        AppConfig.removeSavedNetwork(networkId)
        if (SharedPrefUtil.getLong(PREF_NETWORK_ID, 0L) == networkId) {
            SharedPrefUtil.remove(PREF_NETWORK_ID)
            SharedPrefUtil.remove(PREF_USER_ID)
        }
        if (currentNetworkValue?.id == networkId) {
            currentUserValue = null
            setCurrentState(STATE_NONE)
            com.syrino.android.app.models.spaces.Spaces.onSessionTerminate()
        }
    }

    // endregion

    // region session steps

    /**
     * Reads the saved session: state 1 when one waits to be restored, else 0 with [primaryNetwork]
     * as the network to join.
     */
    @JvmStatic
    fun initialize(primaryNetwork: Network?) {
        val networkId = SharedPrefUtil.getLong(PREF_NETWORK_ID, 0L)
        val userId = SharedPrefUtil.getLong(PREF_USER_ID, 0L)
        if (primaryNetwork != null) intermediateNetworkValue = primaryNetwork
        if (networkId > 0 && userId > 0 && getUserToken(userId).isNotBlank()) {
            setCurrentState(STATE_PENDING_REFRESH)
        } else {
            setCurrentState(STATE_NONE)
        }
    }

    /** Restores the saved session: fetches its network, then its member; [consumer] gets the outcome. */
    @JvmStatic
    fun restore(handler: SubscriptionHandler?, consumer: MNConsumer<in AppSessionResult>?) {
        val networkId = SharedPrefUtil.getLong(PREF_NETWORK_ID, 0L)
        val userId = SharedPrefUtil.getLong(PREF_USER_ID, 0L)
        if (networkId <= 0 || userId <= 0) {
            MNCallback.safeInvoke(consumer, AppSessionResult.invalidSession())
            return
        }
        Timber.d("Restoring session of user %s in network %s", userId, networkId)
        NetworkPresenter.getNetwork(handler, networkId, true,
            MNConsumer<NetworkData> { network ->
                fetchUserAndActivate(handler, Network.from(network), userId, consumer)
            },
            MNConsumer<CommandError> { error ->
                val result = AppSessionResult.networkFetchFailure(error)
                setCurrentState(
                    when (result.errorCode) {
                        AppSessionResult.NOT_FOUND -> STATE_NETWORK_NOT_FOUND
                        AppSessionResult.AUTHORIZATION_FAILURE -> if (hasUserToken()) STATE_USER_AUTHORIZATION_FAILURE else STATE_APP_AUTHORIZATION_FAILURE
                        else -> STATE_PENDING_REFRESH
                    }
                )
                MNCallback.safeInvoke(consumer, result)
            })
    }

    /** Activates the session of [userId] (whose token is stored) in the intermediate network. */
    @JvmStatic
    fun activateSession(handler: SubscriptionHandler?, userId: Long, consumer: MNConsumer<in AppSessionResult>?) {
        val network = intermediateNetworkValue ?: currentNetworkValue
        if (network == null) {
            MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(CommandError.badApplicationState()))
            return
        }
        fetchUserAndActivate(handler, network, userId, consumer)
    }

    private fun fetchUserAndActivate(handler: SubscriptionHandler?, network: Network, userId: Long, consumer: MNConsumer<in AppSessionResult>?) {
        val token = getUserToken(userId)
        // UserRefreshConsumer 0 makes the member current, 1 sets the state a refused fetch leaves;
        // SessionResultConsumer 24 makes the session active.
        val done = app.bootstrap.SessionResultConsumer(24, MNConsumer<Any?> { result ->
            if ((result as AppSessionResult).isSuccess) { clearIntermediateNetwork(); finalizeNewSession(token) }
            MNCallback.safeInvoke(consumer, result)
        })
        NetworkPresenter.getUser(handler, userId, token,
            MNConsumer<UserData> { currentNetwork = network; app.bootstrap.UserRefreshConsumer(done, 0).accept(it) },
            app.bootstrap.UserRefreshConsumer(done, 1))
    }

    /**
     * Signs in to [networkId] with [email] and [password]: gets a token, then the member, and
     * makes the session current. [consumer] gets the outcome (a sign-in failure on a wrong password).
     */
    @JvmStatic
    fun signIn(handler: SubscriptionHandler?, networkId: Long, email: String, password: String, consumer: MNConsumer<in AppSessionResult>?) =
        signIn(handler, networkId, com.syrino.android.features.onboarding.external.data.ExternalUserCredentials().apply { this.email = email; setPassword(password) }, consumer)

    /** [signIn] with [credentials]: the sign-in provider's token they keep, else their e-mail and password. */
    @JvmStatic
    fun signIn(handler: SubscriptionHandler?, networkId: Long, credentials: com.syrino.android.features.onboarding.external.data.ExternalUserCredentials, consumer: MNConsumer<in AppSessionResult>?) {
        NetworkPresenter.getNetwork(handler, networkId, true,
            MNConsumer<NetworkData> { networkData ->
                val network = Network.from(networkData)
                intermediateNetworkValue = network
                // A refused token or member fetch: SignInFailureConsumer 0 / 1 with the credentials.
                val relay = MNConsumer<Any?> { MNCallback.safeInvoke(consumer, it as AppSessionResult) }
                val signedIn = MNConsumer<UserTokenData> { token ->
                    NetworkPresenter.getUser(handler, 0L, token.tokenString,
                        MNConsumer<UserData> { data ->
                            val user = User.from(data)
                            updateUserToken(user.id, token.tokenString)
                            fetchUserAndActivate(handler, network, user.id, consumer)
                        },
                        app.bootstrap.SignInFailureConsumer(relay, credentials, 1))
                }
                val refused = app.bootstrap.SignInFailureConsumer(relay, credentials, 0)
                if (credentials.hasExternalCredentials()) NetworkPresenter.createUserTokenFromProvider(handler, networkId, credentials.externalProvider, credentials.externalToken, signedIn, refused)
                else NetworkPresenter.createUserToken(handler, networkId, credentials.email, credentials.password, signedIn, refused)
            },
            MNConsumer<CommandError> { MNCallback.safeInvoke(consumer, AppSessionResult.networkFetchFailure(it)) })
    }

    /** Makes the session saved for network [networkId] current: fetches the network and its member. */
    @JvmStatic
    fun switchSession(handler: SubscriptionHandler?, networkId: Long, consumer: MNConsumer<in AppSessionResult>?) {
        val userId = SharedPrefUtil.getLong(PREF_NETWORK_USER_PREFIX + networkId, 0L)
        if (userId <= 0) {
            MNCallback.safeInvoke(consumer, AppSessionResult.invalidSession())
            return
        }
        NetworkPresenter.getNetwork(handler, networkId, true,
            MNConsumer<NetworkData> { data -> fetchUserAndActivate(handler, Network.from(data), userId, consumer) },
            MNConsumer<CommandError> { MNCallback.safeInvoke(consumer, AppSessionResult.networkFetchFailure(it)) })
    }

    /** Fetches the current network again; [consumer] gets the outcome. */
    @JvmStatic
    fun fetchCurrentNetworkData(consumer: MNConsumer<in AppSessionResult>?, handler: SubscriptionHandler?) {
        val networkId = currentNetworkIdOrNull()
        if (networkId == null) {
            MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(CommandError.badApplicationState()))
            return
        }
        NetworkPresenter.getNetwork(handler, networkId, true,
            MNConsumer<NetworkData> { data ->
                currentNetwork = Network.from(data)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            },
            MNConsumer<CommandError> { MNCallback.safeInvoke(consumer, AppSessionResult.networkFetchFailure(it)) })
    }

    /** Fetches the current member again; [consumer] gets the outcome. */
    @JvmStatic
    fun synchronize(handler: SubscriptionHandler?, consumer: MNConsumer<in AppSessionResult>?) {
        val user = currentUserValue
        if (user == null) {
            MNCallback.safeInvoke(consumer, AppSessionResult.invalidSession())
            return
        }
        NetworkPresenter.getUser(handler, user.id, getUserToken(user.id),
            MNConsumer<UserData> { data ->
                currentUser = User.from(data)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            },
            MNConsumer<CommandError> { MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(it)) })
    }

    /**
     * Ends the session in [networkId]: when [revokeToken], the server forgets the token first.
     * [consumer] gets the outcome; the local session is forgotten either way.
     */
    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler?, networkId: Long, revokeToken: Boolean, consumer: MNConsumer<in AppSessionResult>?) {
        val userId = SharedPrefUtil.getLong(PREF_NETWORK_USER_PREFIX + networkId, 0L)
        val token = if (userId > 0) getUserToken(userId) else ""
        if (!revokeToken || token.isBlank()) {
            cleanUpTerminatedSession(networkId)
            MNCallback.safeInvoke(consumer, AppSessionResult.success())
            return
        }
        NetworkPresenter.deleteUserToken(handler, token,
            { cleanUpTerminatedSession(networkId); MNCallback.safeInvoke(consumer, AppSessionResult.success()) },
            { error ->
                cleanUpTerminatedSession(networkId)
                MNCallback.safeInvoke(consumer, if (error.status == 401) AppSessionResult.success() else AppSessionResult.generalFailure(error))
            })
    }

    // endregion

    // region boot: sign-up, membership status, single sign-on

    /** The signed-in member's membership status (what keeps them out of the network). */
    @JvmStatic
    val membershipStatus: com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus =
        com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus()

    /**
     * Creates a member in network [networkId] from [credentials] and signs them in there: the new
     * member becomes current, the session is saved and the network fetched. [consumer] gets the
     * outcome (a sign-up failure when the server refuses, e.g. a taken e-mail address).
     */
    @JvmStatic
    fun signUp(
        handler: SubscriptionHandler?,
        networkId: Long,
        credentials: com.syrino.android.features.onboarding.external.data.ExternalUserCredentials,
        consumer: MNConsumer<in AppSessionResult>?
    ) {
        val relay = MNConsumer<Any?> { MNCallback.safeInvoke(consumer, it as AppSessionResult) }
        NetworkPresenter.getNetwork(handler, networkId, true,
            MNConsumer<NetworkData> { networkData ->
                intermediateNetworkValue = Network.from(networkData)
                NetworkPresenter.createUser(handler, networkId, credentials,
                    app.consumers.SwitchedBiConsumer(handler, relay, 13),
                    app.bootstrap.SessionResultConsumer(-1, relay))
            },
            MNConsumer<CommandError> { MNCallback.safeInvoke(consumer, AppSessionResult.networkFetchFailure(it)) })
    }

    /** Asks the server to let the member back into the current network; [onSuccess] runs then. */
    @JvmStatic
    fun restoreUserMembership(handler: SubscriptionHandler?, onSuccess: com.syrino.android.app.callbacks.MNAction?, onError: MNConsumer<in CommandError>?) {
        val networkId = currentNetworkIdOrNull() ?: 0L
        NetworkPresenter.restoreMembership(handler, networkId, com.syrino.android.app.callbacks.MNAction {
            membershipStatus.refreshMembershipStatus(handler, onSuccess, onError)
        }, onError)
    }

    /**
     * Single sign-on: opens [url] (the network's sign-in or registration page, titled [title]) in
     * the browser; the member comes back through the app's link with a token, which the deep-link
     * handling signs in with. [onError] gets a failure when no browser can open it.
     */
    @JvmStatic
    fun authorizeSso(
        credentials: com.syrino.android.features.onboarding.external.data.ExternalUserCredentials,
        title: com.syrino.android.app.models.strings.MNString,
        url: String,
        onSuccess: Any?,
        onError: MNConsumer<in CommandError>?
    ) {
        Timber.d("Single sign-on (%s) through %s for %s", title, url, credentials.email)
        if (url.isBlank()) {
            MNCallback.safeInvoke(onError, CommandError.genericClientError("This network has no sign-in page."))
            return
        }
        AppUtil.launchBrowserExclusive(url)
    }

    /**
     * Single sign-on came back: the app's link carried the one-time token [muat] for network
     * [networkId]. The server trades it for the member's token, and that member's session is made
     * current; a token the server refuses ends in a MUAT failure (SessionResultConsumer 10).
     */
    @JvmStatic
    fun activateFromMuat(handler: SubscriptionHandler?, networkId: Long, muat: String, consumer: MNConsumer<in AppSessionResult>?) {
        val relay = MNConsumer<Any?> { MNCallback.safeInvoke(consumer, it as AppSessionResult) }
        NetworkPresenter.getNetwork(handler, networkId, true,
            MNConsumer<NetworkData> { networkData ->
                val network = Network.from(networkData)
                intermediateNetworkValue = network
                NetworkPresenter.createUserTokenFromMuat(handler, networkId, muat,
                    MNConsumer<UserTokenData> { token ->
                        updateUserToken(token.userId, token.tokenString)
                        fetchUserAndActivate(handler, network, token.userId, consumer)
                    },
                    app.bootstrap.SessionResultConsumer(10, relay))
            },
            app.bootstrap.SessionResultConsumer(26, relay))
    }

    // endregion
}
