package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.midetec.data.SolmeBexData
import java.io.Serializable

/** One search hit: a member, a space (SolmeBex) or a post, told apart by [type]. */
open class SearchResultData : Serializable {
    @SerializedName("type")
    var type: String = ""

    @SerializedName("user")
    var user: MemberData = MemberData()

    @SerializedName("solme_bex")
    var solmeBexData: SolmeBexData? = null

    /** The post of a post hit (type "Post"). */
    @SerializedName("post")
    var post: com.syrino.android.features.feed.data.FeedPostData? = null

    /** The bundle of a bundle hit (type "Bundle"), which the bundle cards show. */
    @SerializedName("bundle")
    var bundle: com.syrino.android.data.json.finance.BundleData? = null

    /** Whether this hit is a space. */
    fun isSolmeBex(): Boolean = solmeBexData != null || type == "SolmeBex"

    /** The space of this hit, or SolmeBex.EMPTY when it is a member. */
    val solmeBex: SolmeBex get() = solmeBexData?.let { SolmeBexImpl(it) } ?: SolmeBex.EMPTY

    /** The hit as a space the app caches. */
    fun toSpace(): Space = solmeBex
}
