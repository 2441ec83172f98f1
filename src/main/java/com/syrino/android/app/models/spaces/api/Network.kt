package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A network (community): the top space a member signs in to. [current] is the network of the
 * session; [intermediate] is one being looked at before signing in to it.
 */
interface Network : OwnableSpace {
    val subtitle: String
    /** Names of the features (screens) this network offers, e.g. "feed", "members". */
    val features: List<String>
    val isSSO: Boolean
    val isSSOMiniBioLocked: Boolean
    val isSSOAvatarLocked: Boolean
    val ssoUseInternalBrowser: Boolean
    val ssoRegistrationUrl: String
    val ssoAuthenticationUrl: String
    val segmentSiloName: MNString
    val memberSiloName: MNString
    val isPaid: Boolean
    val isTaxInclusive: Boolean
    val isMemberManagementApproved: Boolean
    val hasPrivateCustomFields: Boolean
    fun hasBundles(): Boolean
    val canUploadVideos: Boolean
    /** Same as [canUploadVideos], as Java callers ask it. */
    fun canUploadVideos(): Boolean = canUploadVideos
    val canUpgradeBillingPlan: Boolean
    /** The custom field whose answers show as badges; 0 when there is none. */
    val badgeCustomFieldId: Long
    val manageZoomUrl: String
    val externalTermsUrl: String
    val ambassadorLevels: List<AmbassadorLevelData>
    val customLinks: List<CustomLinkData>
    /** The data this network was built from. */
    val data: NetworkData

    fun isFeatureEnabled(featureName: String): Boolean

    fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean

    /** True when every one of [flags] is on. */
    fun isAllFeatureFlagsEnabled(vararg flags: TransitionalFeatureFlag): Boolean = flags.all { isFeatureFlagEnabled(it) }

    fun canPurchaseDigitalPlans(): Boolean

    // region core models
    /** This is the network of the signed-in session. */
    fun isCurrent(): Boolean = isValid() && id == current().id

    /** The members screen of the whole network. */
    val memberListFeature: com.syrino.android.app.models.spaces.features.api.MemberList
        get() = com.syrino.android.app.models.spaces.features.api.MemberList(emptyList(), id)

    /** The network's welcome checklist for the signed-in member, filled once fetched. */
    val welcomeChecklist: com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist

    /** The network's live spaces that are online now. */
    val onlineLiveSpaces: com.syrino.android.app.models.spaces.OnlineLiveSpaces
        get() = com.syrino.android.app.models.spaces.OnlineLiveSpaces.forNetwork(id)

    // endregion

    // region nav: collections of spaces
    /** The network's collections of spaces, as last fetched in full (empty until then). */
    val solmeBexCollections: List<com.syrino.android.features.midetec.api.SolmeBexCollection>

    /** Loads this network in full again; [onSuccess] gets its collections of spaces. */
    fun fetchSolmeBexCollections(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<com.syrino.android.features.midetec.api.SolmeBexCollection>>,
        onError: MNConsumer<CommandError>
    )
    // endregion

    // region a collection's name
    /** The name of the collection of spaces [collectionId] (blank when it is not known yet). */
    fun getSolmeBexCollectionName(collectionId: Long): String =
        solmeBexCollections.firstOrNull { it.id == collectionId }?.name.orEmpty()
    // endregion

    /** Loads this network again with its settings; [onSuccess] runs after the new data is in place. */
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    companion object {
        /** No network: every value empty, never valid. */
        @JvmField
        val EMPTY: Network = NetworkImpl(NetworkData())

        @JvmStatic
        fun from(data: NetworkData): Network = NetworkImpl(data)

        /** The network of the signed-in session, or [EMPTY]. */
        @JvmStatic
        fun current(): Network = AppSession.currentNetwork

        /** True when [networkId] is the current network's. */
        @JvmStatic
        fun isCurrent(networkId: Long): Boolean = current().isValid() && current().id == networkId

        @JvmStatic
        fun hasIntermediate(): Boolean = AppSession.intermediateNetwork.isValid()

        /**
         * The network being looked at before signing in; without one, the current network when
         * [fallbackToCurrent] is set, else [EMPTY].
         */
        @JvmStatic
        @JvmOverloads
        fun intermediate(fallbackToCurrent: Boolean = false): Network = when {
            hasIntermediate() -> AppSession.intermediateNetwork
            fallbackToCurrent -> current()
            else -> EMPTY
        }
    }
}
