/*
 * Holds a member's introduction post as its id and text, and fromPost builds one from a saved
 * post.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A member's introduction post. */
open class IntroductionData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("text")
    var text: String = ""

    /**
     * Empty only when both hold: no id (0 or less) and no text.
     */
    fun isEmpty(): Boolean = id <= 0L && text.isEmpty()
    companion object {
        /** The introduction a saved introduction post carries. */
        @JvmStatic
        fun fromPost(post: PostData): IntroductionData = IntroductionData().apply {
            id = post.id
            text = post.body
        }
    }
}
