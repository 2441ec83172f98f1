package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A web page's request to show who its content is from in the header: titles, avatar, line colour. */
open class JSHeaderAttributionData : Serializable {
    @SerializedName("super_title")
    var superTitle: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    /** The header's bottom divider colour ("#rrggbb"); null leaves it unchanged. */
    @SerializedName("line_color")
    var lineColor: String? = null
}
