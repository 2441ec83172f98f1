package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of a video file upload: the uploaded entry and where it plays. */
open class KalturaUploadData : Serializable {
    @SerializedName("entry_id")
    var entryId: String = ""

    @SerializedName("url")
    var url: String = ""
}
