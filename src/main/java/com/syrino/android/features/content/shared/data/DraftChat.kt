package com.syrino.android.features.content.shared.data

/** The unsent message of one chat: its text ([body]) and an optional GIF. */
class DraftChat : BaseDraft(0L) {
    var gifUrl: String = ""

    /** The message text (the draft's body). */
    var text: String
        get() = body
        set(value) {
            body = value
        }

    override val isEmpty: Boolean get() = super.isEmpty && gifUrl.isBlank()

    override val postType: String get() = "chat"

    override fun clear() {
        super.clear()
        gifUrl = ""
    }
}
