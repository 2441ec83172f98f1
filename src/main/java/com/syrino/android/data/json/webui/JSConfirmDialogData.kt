package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A web page's request to ask the member to confirm something. */
open class JSConfirmDialogData : Serializable {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("message")
    var message: String = ""

    /** The confirm button's text; the app's "OK" when blank. */
    @SerializedName("confirm_title")
    var confirmTitle: String = ""

    /** The reject button's text; the app's "Cancel" when blank. */
    @SerializedName("reject_title")
    var rejectTitle: String = ""
}
