package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The current member's answer to one poll, by the poll's post id. */
open class UserPollData : Serializable {
    @SerializedName("post_id")
    var postId: Long = 0L

    @SerializedName("choice_ids")
    var choiceIds: MutableList<Long> = mutableListOf()

    @SerializedName("text")
    var text: String = ""

    companion object {
        /** The member's answer to the poll of [postId] as the server recorded it in [answer]. */
        @JvmStatic
        fun fromAnswerData(postId: Long, answer: AnswerData): UserPollData = UserPollData().apply {
            this.postId = postId
            choiceIds = (answer.choiceIds + listOfNotNull(answer.choiceId.takeIf { it > 0L })).distinct().toMutableList()
            text = answer.text
        }
    }
}
