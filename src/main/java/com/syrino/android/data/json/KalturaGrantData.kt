package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's grant for a video upload to the media host: the session key and upload token to
 * send the file with, and the file's size in bytes, against which the bytes sent so far give the
 * upload's overall progress.
 */
open class KalturaGrantData : Serializable {
    @SerializedName("ks")
    var ks: String = ""

    @SerializedName("partner_id")
    var partnerId: Long = 0L

    @SerializedName("service_url")
    var serviceUrl: String = ""

    @SerializedName("upload_token_id")
    var uploadTokenId: String = ""

    @SerializedName("file_size")
    var fileSize: Long = 0L

    /** The upload's progress in percent (0 to 100) once [bytesSent] bytes of the file have gone. */
    fun computeOverallProgress(bytesSent: Long): Int {
        if (fileSize <= 0L) return 0
        return (bytesSent.coerceIn(0L, fileSize) * 100L / fileSize).toInt()
    }
}
