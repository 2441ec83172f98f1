package com.syrino.android.features.content.composer.component

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.composer.handlers.ComposerAction
import app.composer.handlers.ComposerConsumer
import app.composer.handlers.MultiConsumer
import app.dispatch3.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The post composer: the text field writing the model's draft, the remaining-characters counter,
 * the link preview (checked a while after typing stops), a poll's answers, the attached image and
 * the upload bar, over its choices (Poll, Image) and the post button. Edits go through
 * [ComposerConsumer] (case 4; answers added 2, removed 3; upload progress), link results through
 * [ComposerAction] (case 2).
 */
class ComposerComponent(model: ComposerComponentModel) :
    BaseComponent<ComposerComponent, ComposerComponentModel>(model) {

    lateinit var binding: ComposerComponentBinding
        private set

    /** The upload bar of the attachment being sent. */
    val uploadProgressComponent = UploadProgressComponent(UploadProgressModel())

    /** True while the view itself sets the text: edits are then not copied into the draft. */
    var isSettingContent: Boolean = false
        private set

    /** The title of the link the preview shows, once resolved. */
    var resolvedLinkTitle: String = ""

    /** The requests of this composer end with it. */
    val subscriptionContext: SubscriptionHandler get() = this

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = ComposerComponentBinding.inflate(inflater, parent, false)
        binding.uploadProgressContainer.addView(uploadProgressComponent.createView(inflater, binding.uploadProgressContainer))
        return binding.root
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        val onEdit = ComposerConsumer<Editable>(this, 4)
        binding.contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                onEdit.accept(s)
                model.onTextEdited?.run()
            }
        })
        binding.pollToggle.setOnClickListener { togglePoll() }
        binding.pollAddChoice.setOnClickListener { addChoice() }
        binding.attachImage.setOnClickListener { pickImage() }
        binding.attachmentRemove.setOnClickListener { ComposerAction<Any?>(this, 3).run() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val text = model.draftPost.body
        if (binding.contentEditText.textWithMentionAnchors != text) {
            isSettingContent = true
            binding.contentEditText.setText(text)
            isSettingContent = false
        }
        binding.contentInputLimit.visibility = if (model.showInputLimit) View.VISIBLE else View.GONE
        binding.contentInputLimit.setText((model.inputLimit - text.length).toString())
        if (model.draftPost.hasResolvedLink) showResolvedLink() else binding.linkPreview.gone()
        uploadProgressComponent.model.uploadProgress = model.draftPost.uploadAssetProgressPercentage
        // The draft may have changed (a poll, or a new one after posting): it tells this composer.
        model.draftPost.onDirtyStateChanged = ComposerAction<Any?>(this, 0)
        populatePoll()
        val attached = model.draftPost.uploadedAssets.lastOrNull { it.id in model.draftPost.assetIds }
        binding.attachmentRow.visibility = if (attached != null) View.VISIBLE else View.GONE
        binding.attachmentText.text = attached?.filename.orEmpty()
    }

    // region poll and image
    /** The answer rows of a poll draft, in the order of its choices. */
    private val choiceRows = mutableListOf<PollChoiceComponent>()

    /** Shows a poll draft's answer rows, made again from its choices when they differ (e.g. on return). */
    private fun populatePoll() {
        val poll = model.draftPost as? DraftPoll
        binding.pollChoices.visibility = if (poll != null) View.VISIBLE else View.GONE
        binding.pollToggle.setText(if (poll != null) R.string.composer_remove_poll else R.string.compose_embedded_link_poll)
        val choices = poll?.choicesList.orEmpty()
        if (choiceRows.map { it.model.choice } != choices) {
            binding.pollChoiceList.removeAllViews()
            choiceRows.clear()
            choices.indices.forEach { CallbackDispatcher(poll, 27).accept(it, addChoiceRow()) }
        }
        choiceRows.forEachIndexed { i, row ->
            row.model.hint = MNString.fromStringRes(R.string.composer_choice_hint, i + 1)
            row.renderAndPopulate()
        }
    }

    private fun addChoiceRow(): PollChoiceComponent = PollChoiceComponent(PollChoiceModel()).also { row ->
        row.model.onRemoveClick = MNConsumer { removeChoice(row) }
        binding.pollChoiceList.addView(row.createView(LayoutInflater.from(viewContext), binding.pollChoiceList))
        choiceRows.add(row)
    }

    /** Adds an empty answer to the poll draft, with its row. */
    fun addChoice() {
        ComposerConsumer<BaseComponent<*, *>>(this, 2).accept(addChoiceRow())
        renderAndPopulate()
    }

    private fun removeChoice(row: PollChoiceComponent) {
        ComposerConsumer<BaseComponent<*, *>>(this, 3).accept(row)
        choiceRows.remove(row)
        binding.pollChoiceList.removeView(row.rootView)
        renderAndPopulate()
    }

    /** "Poll": the draft becomes a poll with two empty answers, or (again) a plain post; the text stays. */
    fun togglePoll() {
        model.togglePoll()
        if (model.draftPost is DraftPoll) repeat(2) { ComposerConsumer<BaseComponent<*, *>>(this, 2).accept(addChoiceRow()) }
        renderAndPopulate()
    }

    /** "Image": a photo picked in the gallery is uploaded and attached to the draft, the upload bar showing meanwhile. */
    fun pickImage() {
        ExternalServiceHelper.openMediaGallery(arrayOf("image/*"), null, MNConsumer { picked ->
            picked.whenPresent { file ->
                val progress = ComposerConsumer<Int>(this, 5)
                progress.accept(0)
                model.draftPost.attachAsset(subscriptionContext, MNConsumer { progress.accept(100); renderAndPopulate() },
                    MNConsumer<CommandError> { progress.accept(100); MultiConsumer<CommandError>(1).accept(it) }, file)
            }
        })
    }
    // endregion

    /** Redraws from the draft (after it changed between empty and written). */
    fun refreshComposer() {
        renderAndPopulate()
    }

    /** Shows the preview of the draft's resolved link. */
    fun showResolvedLink() {
        if (!hasView()) return
        binding.linkPreview.text = resolvedLinkTitle.ifBlank { model.draftPost.resolvedLink.orEmpty() }
        binding.linkPreview.visible()
    }

    /** Takes the attachment off the draft. */
    fun removeAttachment() {
        model.draftPost.assetIds.clear()
        model.draftPost.uploadAssetProgressPercentage = 100
        uploadProgressComponent.model.uploadProgress = 100
        model.draftPost.refreshDirtyState()
        renderAndPopulate()
    }

    /** A mention was added or removed: the draft takes the text again. */
    fun onMentionChanged() {
        if (!hasView() || isSettingContent) return
        model.draftPost.updateContent(binding.contentEditText.textWithMentionAnchors)
    }

    /** Opens or closes the hashtag list. */
    fun toggleHashtags(show: Boolean) {
        model.hashtagsToggled = show
        model.onToggleHashtags?.accept(show)
    }

    /** Closes both suggestion lists. */
    fun clearSuggestions() {
        toggleHashtags(false)
        model.onToggleMentions?.accept(false)
    }

    /** State of the upload bar: hidden at 100. */
    class UploadProgressModel : BaseComponentModel<UploadProgressModel>() {
        var uploadProgress: Int = 100
            set(value) {
                field = value.coerceIn(0, 100)
                markDirty()
            }
    }

    /** The upload bar under the composer. */
    class UploadProgressComponent(model: UploadProgressModel) :
        BaseComponent<UploadProgressComponent, UploadProgressModel>(model) {

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
            ProgressBar(inflater.context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

        override fun onInitializeLayout(view: View) {}

        override fun onRenderLayout() {}

        override fun onPopulateView() {
            (rootView as ProgressBar).progress = model.uploadProgress
            rootView.visibility = if (model.uploadProgress < 100) View.VISIBLE else View.GONE
        }
    }
}
