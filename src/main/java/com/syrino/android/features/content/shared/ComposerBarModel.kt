package com.syrino.android.features.content.shared

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [ComposerBarComponent] (the one-line composer under a chat or a post's comments):
 * the draft it edits (kept in [DraftRepository] under [draftRepositoryKey]), the hint and the
 * commit button's text, what may be attached or suggested, and the handlers of its buttons. While
 * [onTouch] is set, a touch runs it instead of editing (e.g. the join prompt of a space chat).
 */
class ComposerBarModel : BaseComponentModel<ComposerBarModel>() {
    var spaceId: Long = 0L
    var analyticsContext: AnalyticsContext = AnalyticsContext()
    var hashtagEntityType: HashtagEntityType = HashtagEntityType.POST
    var hashtagField: HashtagField = HashtagField.BODY

    var supportFileAttachments: Boolean = true
    var supportVideoAttachments: Boolean = true
    var supportImageAttachments: Boolean = true
    var supportGifAttachments: Boolean = true
    var supportAtMentions: Boolean = true
    var supportHashtags: Boolean = true

    /** The key of the draft this composer edits. */
    var draftRepositoryKey: String = ""

    /** The draft this composer edits; a new chat draft is stored under the key when none is there. */
    val draft: BaseDraft
        get() = DraftRepository.get(draftRepositoryKey) ?: DraftChat().also { DraftRepository.set(draftRepositoryKey, it) }

    /** Edits the draft under [key] from now on (a new chat's key changes once it has an id), keeping what was typed. */
    fun followDraftKey(key: String) {
        val typed = draft
        draftRepositoryKey = key
        if (!typed.isEmpty) DraftRepository.set(key, typed)
    }

    var contrastStyle: ContrastStyle = ContrastStyle.LIGHT

    @StringRes
    var commitButtonTextRes: Int = R.string.send
    var hintText: MNString = MNString.EMPTY

    var onAttachImageClickListener: (() -> Unit)? = null
    var onAttachFileClickListener: (() -> Unit)? = null
    var onAttachGifClickListener: (() -> Unit)? = null

    /** The commit (send) button was pressed with a non-empty draft. */
    var onCommitClickListener: (() -> Unit)? = null

    /** Told true when the member starts typing and false when the text is cleared. */
    var onTypingListener: ((Boolean) -> Unit)? = null

    /** While set, a touch on the composer runs this instead of editing. */
    var onTouch: (() -> Unit)? = null
        private set

    fun setOnTouch(action: (() -> Unit)?): ComposerBarModel = apply { onTouch = action }

    /** Runs on every touch of the text field, without taking the touch from it (e.g. to open a chat panel). */
    var onInputFieldTouch: (() -> Unit)? = null

    fun setOnInputFieldTouch(action: (() -> Unit)?): ComposerBarModel = apply { onInputFieldTouch = action }

    /** Shows the string [res] as the hint. */
    fun setHintTextRes(@StringRes res: Int): ComposerBarModel = apply { hintText = MNString.fromStringRes(res) }

    /** Allows or forbids every kind of attachment (image, video, file, GIF) at once. */
    fun setSupportAttachments(support: Boolean): ComposerBarModel = apply {
        supportImageAttachments = support
        supportVideoAttachments = support
        supportFileAttachments = support
        supportGifAttachments = support
    }

    fun setSupportAtMentions(support: Boolean): ComposerBarModel = apply { supportAtMentions = support }

    /** The attach buttons shown: any kind of attachment allowed. */
    val supportsAnyAttachment: Boolean
        get() = supportImageAttachments || supportVideoAttachments || supportFileAttachments || supportGifAttachments

    /** Whether the @mention suggestions are open. */
    var mentionsToggled: Boolean = false

    /**
     * Asked for @mention suggestions with the keywords typed after "@"; the screen searches the
     * members and hands its adapter to [ComposerBarComponent.updateSuggestions].
     */
    var onMentionQuery: MNConsumer<String>? = null

    /** Whether the hashtag suggestions are open. */
    var hashtagsToggled: Boolean = false
    var onToggleMentions: MNConsumer<Boolean>? = null
    var onToggleHashtags: MNConsumer<Boolean>? = null

    /** The upload progress of an attachment, 0 to 100. */
    var uploadProgress: Int = 100
        private set

    /** Takes upload progress (percent) and redraws. */
    val progressConsumer: MNConsumer<Int> = MNConsumer {
        uploadProgress = it.coerceIn(0, 100)
        markDirty()
    }

    /** The composer text (the draft's body). */
    val text: String get() = draft.body

    /** True when the draft holds something to send. */
    val canCommit: Boolean get() = !draft.isEmpty || (draft as? DraftChat)?.gifUrl?.isNotBlank() == true
}
