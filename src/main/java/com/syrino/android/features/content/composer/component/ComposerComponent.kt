package com.syrino.android.features.content.composer.component

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.composer.handlers.ComposerAction
import app.composer.handlers.ComposerConsumer
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The post composer: the text field writing the model's draft, the remaining-characters counter,
 * the link preview (checked a while after typing stops) and the upload bar. Edits go through
 * [ComposerConsumer] (case 4), link results through [ComposerAction] (case 2).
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
        model.draftPost.onDirtyStateChanged = ComposerAction<Any?>(this, 0)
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
        uploadProgressComponent.model.uploadProgress = model.uploadProgress
    }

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
