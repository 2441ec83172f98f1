package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Realtime event: a thumbnail was captured for the video asset [externalAssetId]. */
open class VideoThumbnailCapturedData : Serializable {
    @SerializedName("external_asset_id")
    var externalAssetId: String? = null
}
