package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * Filters for a bundle list request: which spaces, which bundle kinds and gate types, which
 * bundles to leave out. [toQuery] gives the request's query parameters.
 */
class BundleQueryOptions : Serializable {
    var externalNetworkId: Long? = null
        private set
    var internalOnly: Boolean = false
        private set
    var solmeBexTypesOnly: Boolean = false
        private set
    var spaceIds: LongArray = LongArray(0)
        private set
    var excludedBundleIds: LongArray = LongArray(0)
        private set
    var supportedGateTypes: List<String> = emptyList()
        private set

    /** Only the bundles that sell membership of network [networkId] (external bundles). */
    fun withExternalBundles(networkId: Long): BundleQueryOptions = apply {
        externalNetworkId = networkId
        internalOnly = false
    }

    /** Only bundles sold inside a network (not its membership). */
    fun withInternalBundles(): BundleQueryOptions = apply {
        internalOnly = true
        externalNetworkId = null
    }

    /** Only bundles of flexible spaces. */
    fun withSolmeBexTypes(): BundleQueryOptions = apply { solmeBexTypesOnly = true }

    fun withSpaceIds(spaceId: Long): BundleQueryOptions = withSpaceIds(longArrayOf(spaceId))

    fun withSpaceIds(ids: LongArray): BundleQueryOptions = apply { spaceIds = ids.copyOf() }

    fun withExcludedBundleIds(ids: LongArray): BundleQueryOptions = apply { excludedBundleIds = ids.copyOf() }

    /** Only bundles whose gate type is one of [types] (and ungated ones). */
    fun withSupportedGateTypes(types: Collection<Any?>): BundleQueryOptions =
        apply { supportedGateTypes = types.map { it.toString() } }

    fun withSupportedGateTypes(types: Array<out Any?>): BundleQueryOptions = withSupportedGateTypes(types.toList())

    /** The query parameters of the request. */
    fun toQuery(): Map<String, Any?> = buildMap {
        externalNetworkId?.let { put("external_network_id", it) }
        if (internalOnly) put("internal", true)
        if (solmeBexTypesOnly) put("solme_bex_types", true)
        if (spaceIds.isNotEmpty()) put("space_ids", spaceIds.joinToString(","))
        if (excludedBundleIds.isNotEmpty()) put("excluded_bundle_ids", excludedBundleIds.joinToString(","))
        if (supportedGateTypes.isNotEmpty()) put("gate_types", supportedGateTypes.joinToString(","))
    }
}
