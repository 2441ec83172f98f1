/*
 * Wraps a network's server data behind the Network interface, with every value read from the one
 * mutable networkData field. refresh and fetchSolmeBexCollections both ask
 * NetworkPresenter.getNetwork for this id, then swap the new data in, cache this object through
 * Spaces, push rebuilt collections into solmeBexCollectionsFlow, and only then call back.
 * solmeBexCollections is rebuilt on each read by joining the data's collections to its spaces by
 * id. equals and hashCode use only the id, so two wrappers of the same network are equal whatever
 * their other values.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Wraps a NetworkData. Every getter reads the current data, so after [refresh] swaps it all values
 * change together.
 */
class NetworkImpl(private var networkData: NetworkData) : Network {
    /**
     * applyFetchedData is the completion step that refresh uses.
     */
    companion object {
        /** Swaps [data] into [network], re-caches it and runs [onSuccess]. */
        @JvmStatic
        fun applyFetchedData(network: NetworkImpl, onSuccess: MNAction?, data: NetworkData) {
            // The data is swapped first so that the cached object and the flow see the new values,
            // and onSuccess runs last so callers read updated values.
            network.networkData = data
            Spaces.cache(network)
            // The getter rebuilds the collections from the data just swapped in.
            network.solmeBexCollectionsFlow.value = network.solmeBexCollections
            MNCallback.safeInvoke(onSuccess)
        }

        /** Keeps the fetched navigation [menu] on [network] and runs [onSuccess]. */
        @JvmStatic
        fun onNavigationMenuFetched(
            network: NetworkImpl,
            onSuccess: MNAction?,
            @Suppress("UNUSED_PARAMETER") handler: SubscriptionHandler?,
            menu: com.syrino.android.features.midetec.data.NavigationMenuData
        ) {
            // The menu is held apart from networkData, so a later data swap keeps it.
            network.navigationMenu = menu
            MNCallback.safeInvoke(onSuccess)
        }
    }

    /** The network's custom navigation menu, once fetched. */
    var navigationMenu: com.syrino.android.features.midetec.data.NavigationMenuData? = null

    override val type: String get() = "Network"
    override val data: NetworkData get() = networkData
    override val id: Long get() = networkData.id
    override val name: String get() = networkData.name
    override val subtitle: String get() = networkData.subtitle
    override val description: String get() = networkData.description
    override val avatarURL: String get() = networkData.avatarUrl
    /**
     * An empty light avatar falls back to the main one (light "" gives avatarUrl). This overrides
     * OwnableSpace, which would always answer avatarURL.
     */
    override val lightAvatarUrl: String get() = networkData.lightAvatarUrl.ifEmpty { networkData.avatarUrl }
    override val darkAvatarUrl: String get() = networkData.darkAvatarUrl.ifEmpty { networkData.avatarUrl }
    override val createdAt: String get() = networkData.createdAt
    override val updatedAt: String get() = networkData.updatedAt
    override val lastActivityAt: String get() = networkData.lastActivityAt
    override val creatorId: Long get() = networkData.creatorId
    override val location: String get() = networkData.location
    override val memberCount: Int get() = networkData.memberCount
    override val theme: ThemeData get() = networkData.theme
    override val companyUrl: String get() = networkData.companyUrl
    /**
     * A new MNString is built from the data on each read.
     */
    override val siloName: MNString get() = MNString.fromString(networkData.spaceSiloName)
    override val hostSiloName: MNString get() = MNString.fromString(networkData.hostSiloName)
    override val segmentSiloName: MNString get() = MNString.fromString(networkData.segmentSiloName)
    override val memberSiloName: MNString get() = MNString.fromString(networkData.memberSiloName)
    /**
     * The data stores privacy, so isPublic inverts it; OwnableSpace.isPrivate inverts it back.
     */
    override val isPublic: Boolean get() = !networkData.isPrivate
    /**
     * An empty role means not a member. isHost and isModerator read their own flags and do not
     * look at the role.
     */
    override val isMember: Boolean get() = networkData.membership.role.isNotEmpty()
    override val isHost: Boolean get() = networkData.membership.isHost
    override val isModerator: Boolean get() = networkData.membership.isModerator
    override val features: List<String> get() = networkData.features
    override val isSSO: Boolean get() = networkData.isSso
    /**
     * The lock counts only under SSO: ssoMiniBioLocked true with isSso false gives false. The same
     * holds for the avatar.
     */
    override val isSSOMiniBioLocked: Boolean get() = networkData.isSso && networkData.ssoMiniBioLocked
    override val isSSOAvatarLocked: Boolean get() = networkData.isSso && networkData.ssoAvatarLocked
    override val ssoUseInternalBrowser: Boolean get() = networkData.ssoUseInternalBrowser
    override val ssoRegistrationUrl: String get() = networkData.ssoRegistrationUrl
    override val ssoAuthenticationUrl: String get() = networkData.ssoAuthenticationUrl
    override val isPaid: Boolean get() = networkData.isPaid
    override val isTaxInclusive: Boolean get() = networkData.isTaxInclusive
    override val isMemberManagementApproved: Boolean get() = networkData.isMemberManagementApproved
    override val hasPrivateCustomFields: Boolean get() = networkData.hasPrivateCustomFields
    override fun hasBundles(): Boolean = networkData.hasBundles
    override val canUploadVideos: Boolean get() = networkData.canUploadVideos
    override val canUpgradeBillingPlan: Boolean get() = networkData.canUpgradeBillingPlan
    override val badgeCustomFieldId: Long get() = networkData.badgeCustomFieldId
    override val manageZoomUrl: String get() = networkData.manageZoomUrl
    override val externalTermsUrl: String get() = networkData.externalTermsUrl
    override val ambassadorLevels: List<AmbassadorLevelData> get() = networkData.ambassadorLevels
    override val customLinks: List<CustomLinkData> get() = networkData.customLinks

    /**
     * Validity is the data's own check; Network.EMPTY and hasIntermediate rely on it.
     */
    override fun isValid(): Boolean = networkData.isValid()

    /** The network's feed; it remembers the newest cards the server sent. */
    override val feedFeature: com.syrino.android.app.models.spaces.features.NetworkFeedImpl by lazy {
        // The lazy feed is bound to the id at its first read; a later data swap does not rebuild
        // it.
        com.syrino.android.app.models.spaces.features.NetworkFeedImpl(id)
    }

    override val welcomeChecklist: com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist by lazy {
        // networkId is set once, when the checklist is first read.
        com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist().also { it.networkId = id }
    }

    /**
     * This is an exact, case-sensitive match against the data's feature names.
     */
    override fun isFeatureEnabled(featureName: String): Boolean = featureName in networkData.features

    /**
     * A plain flag is off when the network does not list its key.
     */
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = flag.fieldName in networkData.featureFlags

    /** On when the network lists the flag's key; otherwise the flag's fallback. */
    override fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean =
        if (flag.fieldName in networkData.featureFlags) true else flag.fallbackValue

    /**
     * Read straight from the current data.
     */
    override fun canPurchaseDigitalPlans(): Boolean = networkData.canPurchaseDigitalPlans

    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // On failure onError gets the error and the current data stays as it was.
        NetworkPresenter.getNetwork(
            handler,
            id,
            true,
            { data -> applyFetchedData(this, onSuccess, data) },
            onError
        )
    }

    // region nav: collections of spaces
    /** The collections, each time the network's data brings new ones. */
    val solmeBexCollectionsFlow = kotlinx.coroutines.flow.MutableStateFlow<List<com.syrino.android.features.midetec.api.SolmeBexCollection>>(emptyList())

    override val solmeBexCollections: List<com.syrino.android.features.midetec.api.SolmeBexCollection>
        get() {
            // Indexes spaces by id; with duplicate ids, associateBy keeps the last one.
            val spaces = networkData.spaces.associateBy { it.id }
            // Collections keep the data's order, and members follow spaceIds order; ids with no
            // matching space are dropped by mapNotNull.
            return networkData.collections.map { collection ->
                val members = collection.spaceIds.mapNotNull { spaces[it] }.map { space ->
                    if (space.collectionId == 0L) space.collectionId = collection.id
                    // A 0 is treated as unset and filled in place on the shared space data, so the
                    // change persists. A space listed in collections 3 then 5 gets collectionId 3
                    // in both.
                    if (space.networkId == 0L) space.networkId = id
                    // Each read wraps the spaces anew, so two reads give distinct wrapper objects.
                    SolmeBexImpl(space)
                }
                com.syrino.android.features.midetec.api.SolmeBexCollection(collection.id, collection.name, members, collection.isVisibleToMembers)
            }
        }

    override fun fetchSolmeBexCollections(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<com.syrino.android.features.midetec.api.SolmeBexCollection>>,
        onError: MNConsumer<CommandError>
    ) {
        // Same sequence as applyFetchedData, except that onSuccess receives the collections.
        NetworkPresenter.getNetwork(handler, id, true, { data ->
            networkData = data
            Spaces.cache(this)
            solmeBexCollectionsFlow.value = solmeBexCollections
            // Hands over the list just pushed into the flow instead of reading the getter again,
            // which would build new wrappers.
            MNCallback.safeInvoke(onSuccess, solmeBexCollectionsFlow.value)
        }, onError)
    }
    // endregion

    override fun equals(other: Any?): Boolean = other is NetworkImpl && other.id == id

    /**
     * Hashes the id alone, matching equals.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Network($id, $name)"
}
