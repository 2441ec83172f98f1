package com.syrino.android.features.content.shared.data

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/** Text being written (a post or a comment) in space [spaceId]; kept across leaving the composer. */
abstract class BaseDraft(var spaceId: Long) : Serializable {
    var title: String = ""
    var body: String = ""

    /** Uploaded attachments to send. */
    val assetIds: MutableList<Long> = mutableListOf()

    /** The @mention or #hashtag being typed, for suggestions ("" when none). */
    var suggestionsQuery: QueryToken = QueryToken("")

    /** A "?" was already added to this question; it is added at most once. */
    var hasAddedQuestionMark: Boolean = false

    /** Whether the attached video shows captions. */
    var captionsEnabled: Boolean = false

    /** The request now running for this draft (such as an upload), null when none; not kept when saved. */
    @Transient
    var command: com.syrino.android.app.network.Command? = null

    /** Progress of the attachment being uploaded, 0–100. */
    var uploadAssetProgressPercentage: Int = 100

    /** The first link in the text, waiting to be previewed (null when none). */
    val pendingLink: String? get() = LINK.find(body)?.value

    val hasPendingLink: Boolean get() = pendingLink != null

    /** The link whose preview was fetched, or null. */
    var resolvedLink: String? = null

    val hasResolvedLink: Boolean get() = resolvedLink != null && resolvedLink == pendingLink

    /** Runs when [refreshDirtyState] finds the draft changed between empty and written. */
    @Transient
    var onDirtyStateChanged: MNAction? = null
    private var lastDirty = false

    /** Runs when [notifyAssetChanged] reports that [assetIds] changed. */
    @Transient
    private var onAssetChanged: (() -> Unit)? = null

    fun setOnAssetChanged(action: () -> Unit) {
        onAssetChanged = action
    }

    /** Tells the [setOnAssetChanged] listener that the attachments changed. */
    fun notifyAssetChanged() {
        onAssetChanged?.invoke()
    }

    /** Replaces the text with [text] and tells [onDirtyStateChanged] when that changed [isDirty]. */
    fun updateContent(text: String) {
        body = text
        refreshDirtyState()
    }

    fun refreshDirtyState() {
        val dirty = isDirty
        if (dirty != lastDirty) {
            lastDirty = dirty
            onDirtyStateChanged?.run()
        }
    }

    /** Nothing to send. */
    open val isEmpty: Boolean get() = title.isBlank() && body.isBlank() && assetIds.isEmpty()

    /** Something was written and not sent. */
    val isDirty: Boolean get() = !isEmpty

    /** The post's type as the server names it. */
    abstract val postType: String

    /** What the create call sends. */
    open fun toFields(): Map<String, Any?> = mapOf("type" to postType, "title" to title.trim(), "body" to body.trim(), "asset_ids" to assetIds.toList())

    open fun clear() {
        title = ""
        body = ""
        val hadAssets = assetIds.isNotEmpty()
        assetIds.clear()
        if (hadAssets) notifyAssetChanged()
        suggestionsQuery = QueryToken("")
        hasAddedQuestionMark = false
        resolvedLink = null
        refreshDirtyState()
    }

    companion object {
        private val LINK = Regex("""https?://\S+""")
    }
}
