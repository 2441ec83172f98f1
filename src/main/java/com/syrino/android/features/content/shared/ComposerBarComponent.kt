package com.syrino.android.features.content.shared

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.TaggedAction
import app.composer.handlers.SuggestionQueryReceiver
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.databinding.ComponentComposerBarBinding
import com.syrino.android.extensions.removeLastWord
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomEditText
import timber.log.Timber

/**
 * A one-line composer (under a chat or a post's comments): a text field bound to the model's draft,
 * attach buttons (as the model allows), the attachment being sent with its upload progress, the
 * @mention / #hashtag suggestions above the field, and a commit (send) button. The button is enabled
 * only while the draft holds something and nothing uploads; pressing it marks the model busy and
 * runs its commit handler (which marks it idle again when done). Typing starts and stops are told
 * to the typing handler. While the model has a touch handler, a touch runs it instead of editing.
 */
class ComposerBarComponent(model: ComposerBarModel) : BaseComponent<ComposerBarComponent, ComposerBarModel>(model) {

    lateinit var binding: ComponentComposerBarBinding
        private set

    val editText: CustomEditText get() = binding.inputEditText
    val commitButton: TextView get() = binding.commitButton

    /** Delays the suggestion searches: only the latest query runs [suggestionsRunner]. */
    val suggestionsHandler: Handler = Handler(Looper.getMainLooper())

    /** Searches suggestions for the draft's current query (mentions through the model, hashtags here). */
    val suggestionsRunner: Runnable = Runnable { runSuggestions() }

    /** The hashtag suggestions; a tapped tag completes the word being typed. */
    val hashtagAdapter: HashtagAdapter by lazy {
        // DefaultValueProvider 28 builds the composer bar's hashtag adapter.
        (app.ui.bindings.DefaultValueProvider(28).invoke() as HashtagAdapter).also { adapter ->
            adapter.listener = MNConsumer { tag -> completeToken("#$tag") }
        }
    }

    /** Shows the draft's attachment (image, video or file) above the field. */
    val attachmentComponent: AttachmentComponent = AttachmentComponent(MediaAttachmentModel())

    /** True while an attachment uploads: the commit waits for it. */
    var isUploading: Boolean = false
        private set

    private var videoVisible = false
    private var typing = false
    private var populating = false

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = ComponentComposerBarBinding.inflate(inflater, parent, false)
        binding.suggestionsRecycler.layoutManager = LinearLayoutManager(inflater.context)
        binding.attachmentContainer.addView(attachmentComponent.createView(inflater, binding.attachmentContainer))
        return binding.root
    }

    override fun onInitializeLayout(view: View) {
        editText.queryTokenReceiver = SuggestionQueryReceiver(this, 1)
        editText.addAfterTextChangedWatcher { s ->
            if (populating) return@addAfterTextChangedWatcher
            val text = s?.toString().orEmpty()
            model.draft.updateContent(text)
            val nowTyping = text.isNotEmpty()
            if (nowTyping != typing) {
                typing = nowTyping
                model.onTypingListener?.invoke(nowTyping)
            }
            refreshCommitButton()
        }
        editText.setOnTouchListener { _, event ->
            val onTouch = model.onTouch
            if (event.action == MotionEvent.ACTION_UP) model.onInputFieldTouch?.invoke()
            if (onTouch != null) {
                if (event.action == MotionEvent.ACTION_UP) onTouch()
                true
            } else false
        }
        commitButton.setOnClickListener { commit() }
        binding.attachImageButton.setOnClickListener { model.onAttachImageClickListener?.invoke() }
        binding.attachFileButton.setOnClickListener { model.onAttachFileClickListener?.invoke() }
        binding.attachGifButton.setOnClickListener { model.onAttachGifClickListener?.invoke() }
        attachmentComponent.model.setOnRemoveAttachment {
            model.draft.assetIds.clear()
            model.draft.notifyAssetChanged()
            attachmentComponent.model.setAttachment(null)
            setVideoVisible(false)
            refreshState()
        }
    }

    /** Sends the draft through the model's commit handler; an empty draft, an upload or a busy composer does nothing. */
    fun commit() {
        if (model.isBusy || isUploading || !model.canCommit) return
        val onTouch = model.onTouch
        if (onTouch != null) {
            onTouch()
            return
        }
        Timber.d("Composer Commit Button Clicked...")
        model.markBusy()
        model.onCommitClickListener?.invoke() ?: model.markIdle()
    }

    override fun onRenderLayout() {
        val dark = model.contrastStyle == ContrastStyle.DARK
        editText.setTextColor(viewContext.getColor(if (dark) R.color.white else R.color.text_primary))
        editText.setHintTextColor(viewContext.getColor(if (dark) R.color.grey_5 else R.color.text_tertiary))
        // The buttons' words: light on a dark bar, greyed while disabled (Send without a draft).
        val buttonColors = android.content.res.ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(viewContext.getColor(if (dark) R.color.grey_4 else R.color.grey_5), viewContext.getColor(if (dark) R.color.white else R.color.text_primary)),
        )
        listOf(binding.attachImageButton, binding.attachFileButton, binding.attachGifButton, commitButton).forEach { it.setTextColor(buttonColors) }
        binding.attachImageButton.visibility = visibleIf(model.supportImageAttachments || model.supportVideoAttachments)
        binding.attachFileButton.visibility = visibleIf(model.supportFileAttachments)
        binding.attachGifButton.visibility = visibleIf(model.supportGifAttachments)
    }

    override fun onPopulateView() {
        populating = true
        try {
            val body = model.draft.body
            if (editText.text.toString() != body) {
                editText.setText(body)
                editText.setSelection(body.length)
            }
        } finally {
            populating = false
        }
        editText.hint = model.hintText[viewContext]
        commitButton.setText(model.commitButtonTextRes)
        if (model.draft.body.isEmpty()) typing = false
        refreshState()
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.commitSpinner.visibility = visibleIf(busy)
        refreshCommitButton()
    }

    // region suggestions

    /** Opens or closes the @mention suggestions, telling the model's handler. */
    fun toggleMentions(show: Boolean) {
        if (show) model.hashtagsToggled = false
        model.mentionsToggled = show
        MNCallback.safeInvoke(model.onToggleMentions, show)
        showSuggestions()
    }

    /** Opens or closes the #hashtag suggestions, telling the model's handler. */
    fun toggleHashtags(show: Boolean) {
        if (show) model.mentionsToggled = false
        model.hashtagsToggled = show
        MNCallback.safeInvoke(model.onToggleHashtags, show)
        showSuggestions()
    }

    /** Shows [adapter] as the suggestions list, or empties the list when null. */
    fun updateSuggestions(adapter: RecyclerView.Adapter<*>?) {
        if (!hasView()) return
        binding.suggestionsRecycler.adapter = adapter
        showSuggestions()
    }

    private fun showSuggestions() {
        if (!hasView()) return
        val open = model.mentionsToggled || model.hashtagsToggled
        binding.suggestionsRecycler.visibility = visibleIf(open && binding.suggestionsRecycler.adapter != null)
    }

    private fun runSuggestions() {
        val query = model.draft.suggestionsQuery
        when {
            model.mentionsToggled -> MNCallback.safeInvoke(model.onMentionQuery, query.keywords)
            model.hashtagsToggled -> {
                hashtagAdapter.spaceId = model.spaceId
                val text = model.draft.body
                hashtagAdapter.beginSearch(query.keywords, text.removeLastWord(text.length))
                updateSuggestions(hashtagAdapter)
            }
        }
    }

    /** Replaces the token being typed with [completion] and closes the suggestions. */
    fun completeToken(completion: String) {
        val text = editText.text?.toString().orEmpty()
        val end = editText.selectionEnd.takeIf { it in 0..text.length } ?: text.length
        var start = end
        while (start > 0 && !text[start - 1].isWhitespace()) start--
        val replaced = text.substring(0, start) + completion + " " + text.substring(end)
        editText.setText(replaced)
        editText.setSelection((start + completion.length + 1).coerceAtMost(replaced.length))
        toggleMentions(false)
        toggleHashtags(false)
    }
    // endregion

    // region attachments and upload

    /** Marks an attachment uploading (progress bar shown, commit held) or done. */
    fun setUploading(uploading: Boolean) {
        isUploading = uploading
        if (uploading) model.progressConsumer.accept(0)
        refreshState()
    }

    /** Uploads [file] (for [handler]) into [draft] and shows it here; it goes with the next send. */
    fun attachToDraft(handler: SubscriptionHandler?, draft: BaseDraft, file: FileInfo) {
        setUploading(true)
        draft.attachAsset(handler, MNConsumer { setUploading(false); TaggedAction(this, draft, 20).run() },
            MNConsumer { setUploading(false); DialogUtil.showError(it) }, file)
    }

    /** Shows or hides the video (attachment) preview. */
    fun setVideoVisible(visible: Boolean) {
        videoVisible = visible
        if (hasView()) binding.attachmentContainer.visibility = visibleIf(visible || attachmentComponent.model.hasAttachment())
    }

    /** Redraws the attachment, the upload progress and the commit button from the draft. */
    fun refreshState() {
        if (!hasView()) return
        val hasAttachment = attachmentComponent.model.hasAttachment() || model.draft.assetIds.isNotEmpty()
        binding.attachmentContainer.visibility = visibleIf(videoVisible || hasAttachment)
        attachmentComponent.renderAndPopulate()
        binding.uploadProgress.visibility = visibleIf(isUploading)
        binding.uploadProgress.progress = model.uploadProgress
        refreshCommitButton()
    }
    // endregion

    /** Takes the input focus away from the text field. */
    fun clearFocus() {
        if (hasView()) editText.clearFocus()
    }

    private fun refreshCommitButton() {
        if (!hasView()) return
        commitButton.isEnabled = model.isEnabled && !model.isBusy && !isUploading && model.canCommit
    }

    private fun visibleIf(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    /** The attachment row of a composer bar: what is attached and a remove button. */
    class AttachmentComponent(model: BaseAttachmentModel) : BaseComponent<AttachmentComponent, BaseAttachmentModel>(model) {
        private lateinit var label: TextView
        private lateinit var remove: TextView

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
            val context = inflater.context
            label = TextView(context).apply { id = R.id.composer_attachment_text }
            remove = TextView(context).apply {
                id = R.id.composer_attachment_remove
                setText(R.string.composer_remove_attachment)
            }
            return LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(label, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(remove)
            }
        }

        override fun onInitializeLayout(view: View) {
            remove.setOnClickListener { MNCallback.safeInvoke(model.onRemoveAttachment) }
        }

        override fun onRenderLayout() {}

        override fun onPopulateView() {
            label.text = (model.attachment as? com.syrino.android.data.json.AssetData)?.filename?.takeIf { it.isNotBlank() } ?: resolveString(R.string.composer_attachment)
        }
    }

    companion object
}
