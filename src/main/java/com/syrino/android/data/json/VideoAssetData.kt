package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** An uploaded video: an asset with its playback entry. */
open class VideoAssetData : AssetData() {
    @SerializedName("entry_id")
    var entryId: String = ""

    /** The asset shown as the video's still (0 until one is made). */
    @SerializedName("thumbnail_id")
    var thumbnailId: Long = 0L

    /** Whether the video shows captions. */
    @SerializedName("captions_enabled")
    var isCaptionsEnabled: Boolean = false
}
