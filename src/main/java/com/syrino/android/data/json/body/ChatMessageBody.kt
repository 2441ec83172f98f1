package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A message to send: its [text] (or [gifUrl]); for a chat not on the server yet, the members it
 * goes to ([recipientIds], the sender excluded).
 */
class ChatMessageBody @JvmOverloads constructor(
    @SerializedName("text") var text: String = "",
    @SerializedName("recipient_ids") var recipientIds: List<Long> = emptyList(),
    @SerializedName("gif_url") var gifUrl: String = "",
    @SerializedName("asset_ids") var assetIds: List<Long> = emptyList()
) : Serializable {
    /** True when there is nothing to send. */
    val isEmpty: Boolean get() = text.isBlank() && gifUrl.isBlank() && assetIds.isEmpty()
}
