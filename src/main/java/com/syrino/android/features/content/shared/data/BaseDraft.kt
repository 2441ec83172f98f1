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
        @JvmName("suggestionsQueryValue") get

    /** [suggestionsQuery], for callers that call the getter by name. */
    fun getSuggestionsQuery(): QueryToken = suggestionsQuery

    /** The text written ([body]). */
    fun getContent(): String = body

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
        uploadedAssets.clear()
        if (hadAssets) notifyAssetChanged()
        suggestionsQuery = QueryToken("")
        hasAddedQuestionMark = false
        resolvedLink = null
        refreshDirtyState()
    }

    // region uploaded assets
    /** The assets uploaded for this draft, oldest first; their ids are in [assetIds]. */
    val uploadedAssets: MutableList<com.syrino.android.data.json.AssetData> = mutableListOf()

    /** The video the edited post already had; set only when it has one ([hasExistingVideo]). */
    lateinit var existingVideo: com.syrino.android.data.json.VideoAssetData

    val hasExistingVideo: Boolean get() = this::existingVideo.isInitialized

    /** Adds a finished upload to the draft and tells the asset listener. */
    fun addUploadedAsset(asset: com.syrino.android.data.json.AssetData) {
        uploadedAssets.add(asset)
        assetIds.add(asset.id)
        notifyAssetChanged()
    }

    /** The newest uploaded asset; throws when nothing was uploaded. */
    fun newAsset(): com.syrino.android.data.json.AssetData = uploadedAssets.last()

    val hasUploadedImageAsset: Boolean get() = uploadedAssets.any { it.isImage }

    val hasUploadedVideoAsset: Boolean get() = uploadedAssets.any { it is com.syrino.android.data.json.VideoAssetData }

    /** The newest uploaded video; throws when none was uploaded. */
    val attachedVideoAsset: com.syrino.android.data.json.VideoAssetData
        get() = uploadedAssets.last { it is com.syrino.android.data.json.VideoAssetData } as com.syrino.android.data.json.VideoAssetData

    /** An uploaded video or the edited post's own. */
    val hasAnyVideo: Boolean get() = hasUploadedVideoAsset || hasExistingVideo

    /** What the composer's attachment view shows: the newest upload, else the existing video, else null. */
    fun toAttachment(): Any? = uploadedAssets.lastOrNull() ?: if (hasExistingVideo) existingVideo else null

    fun notifyAssetChange() = notifyAssetChanged()
    // endregion

    // region attaching a file: what app.callbacks3.DispatchConsumer reads and sets
    /** The file being uploaded for this draft; the empty value when none. */
    var pendingFile: com.syrino.android.features.media.data.FileInfo = com.syrino.android.features.media.data.FileInfo.getEmpty()

    /** An upload for this draft is running. */
    var isUploading: Boolean = false

    /** The link preview attached to the draft; empty when none (an attached file replaces it). */
    var embeddedLink: com.syrino.android.data.json.EmbeddedLinkData = com.syrino.android.data.json.EmbeddedLinkData()

    /** The file being uploaded is a video. */
    val hasPendingVideoAsset: Boolean
        get() = when (val file = pendingFile) {
            is com.syrino.android.features.media.data.LocalFileInfo -> file.mimeType.startsWith("video/")
            is com.syrino.android.features.media.data.ExternalFileInfo -> file.mimeType.startsWith("video/")
            else -> false
        }

    /** The newest uploaded asset, null when none; setting one adds it to the draft. */
    var asset: com.syrino.android.data.json.AssetData?
        get() = uploadedAssets.lastOrNull()
        set(value) { if (value != null) addUploadedAsset(value) }

    /** The newest uploaded video, null when none; setting one adds it to the draft. */
    var videoAsset: com.syrino.android.data.json.VideoAssetData?
        get() = uploadedAssets.lastOrNull { it is com.syrino.android.data.json.VideoAssetData } as com.syrino.android.data.json.VideoAssetData?
        set(value) { if (value != null) addUploadedAsset(value) }

    /** The last published [isDirty], as a flow watchers collect; [setValue] publishes a new one. */
    class DirtyState(initial: Boolean) {
        private val state = kotlinx.coroutines.flow.MutableStateFlow(initial)
        val flow: kotlinx.coroutines.flow.StateFlow<Boolean> get() = state
        fun getValue(): Boolean = state.value
        fun setValue(dirty: Boolean) {
            state.value = dirty
        }
    }

    @Transient
    private var dirtyState: DirtyState? = null

    /** [isDirty] as published after an attachment was applied. */
    val _isDirtyFlow: DirtyState
        get() = dirtyState ?: DirtyState(isDirty).also { dirtyState = it }

    /** [isDirty] as a flow the composer watches. */
    val isDirtyFlow: kotlinx.coroutines.flow.StateFlow<Boolean> get() = _isDirtyFlow.flow

    /**
     * Uploads [fileInfo] (for [handler]) and attaches it: the draft holds it as [pendingFile]
     * while [isUploading]; once stored, the asset is added and [onAttached] gets it; on failure
     * [onError] gets the error (a failed video shows a toast too).
     */
    fun attachAsset(
        handler: com.syrino.android.presenters.utils.SubscriptionHandler?,
        onAttached: com.syrino.android.app.callbacks.MNConsumer<in com.syrino.android.data.json.AssetData>?,
        onError: com.syrino.android.app.callbacks.MNConsumer<in com.syrino.android.app.network.CommandError>?,
        fileInfo: com.syrino.android.features.media.data.FileInfo,
    ) {
        pendingFile = fileInfo
        isUploading = true
        val draft = this
        val applied = com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.data.json.AssetData> { asset ->
            app.callbacks3.DispatchConsumer(draft, MNAction { onAttached?.accept(asset) }, 27).accept(asset)
        }
        val failed = app.callbacks3.DispatchConsumer(this, onError ?: com.syrino.android.app.callbacks.MNConsumer<Any?> { }, 28)
        com.syrino.android.features.media.AssetHandler.uploadAsset(handler, fileInfo, null, false, null, applied, failed)
    }

    /** Holds [file] as the one to upload next ([uploadAsset]). */
    fun setPendingAsset(file: com.syrino.android.features.media.data.FileInfo) {
        pendingFile = file
    }

    /**
     * Uploads [pendingFile] (for [handler]): once stored, the asset is added to the draft and
     * [onUploaded] runs; on failure [onError] gets the error. Either way the file is no longer pending.
     */
    fun uploadAsset(
        handler: com.syrino.android.presenters.utils.SubscriptionHandler?,
        onUploaded: MNAction?,
        onError: com.syrino.android.app.callbacks.MNConsumer<in com.syrino.android.app.network.CommandError>?,
    ) {
        isUploading = true
        com.syrino.android.features.media.AssetHandler.uploadAsset(handler, pendingFile, null, false, null,
            com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.data.json.AssetData> { asset ->
                pendingFile = com.syrino.android.features.media.data.FileInfo.getEmpty()
                isUploading = false
                addUploadedAsset(asset)
                _isDirtyFlow.setValue(isDirty)
                com.syrino.android.app.callbacks.MNCallback.safeInvoke(onUploaded)
            },
            com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError> { error ->
                pendingFile = com.syrino.android.features.media.data.FileInfo.getEmpty()
                isUploading = false
                onError?.accept(error)
            })
    }
    // endregion

    companion object {
        private val LINK = Regex("""https?://\S+""")
    }
}
