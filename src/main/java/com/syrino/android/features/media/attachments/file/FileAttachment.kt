package com.syrino.android.features.media.attachments.file

import com.syrino.android.data.json.AssetData
import java.io.Serializable

/** A file attached to a post or message: where it is downloaded from, its name and size. */
data class FileAttachment(
    val id: Long = 0L,
    val url: String = "",
    val name: String = "",
    val contentType: String = "",
    val size: Long = 0L,
) : Serializable {

    companion object {
        /** The asset the download manager fetches for [attachment]. */
        @JvmStatic
        fun asAssetData(attachment: FileAttachment): AssetData = AssetData().apply {
            id = attachment.id
            url = attachment.url
            filename = attachment.name
            contentType = attachment.contentType
            size = attachment.size
        }

        /** The attachment for an uploaded [asset]. */
        @JvmStatic
        fun fromAssetData(asset: AssetData): FileAttachment =
            FileAttachment(asset.id, asset.url, asset.filename, asset.contentType, asset.size)
    }
}
