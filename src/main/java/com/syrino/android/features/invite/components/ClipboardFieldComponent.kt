package com.syrino.android.features.invite.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * A field showing a text (a referral link) with a copy button: tapping the field or the button
 * puts the model's text to copy on the clipboard, shows the style's success message and tells the
 * model through [ClipboardFieldModel.signalCopied] whether the copy worked.
 */
class ClipboardFieldComponent(model: ClipboardFieldModel) :
    BaseComponent<ClipboardFieldComponent, ClipboardFieldModel>(model) {

    private var binding: ComponentClipboardFieldBinding? = null

    override fun getLayoutResource(): Int = R.layout.component_clipboard_field

    override fun onInitializeLayout(view: View) {
        val views = ComponentClipboardFieldBinding.bind(view)
        binding = views
        detachRootViewClickListener()
        views.clipboardFieldContainer.setOnClickListener { copy() }
        views.clipboardFieldCopyButton.setOnClickListener { copy() }
    }

    override fun onRenderLayout() {
        val views = binding ?: return
        model.fieldBackgroundColor?.let { views.clipboardFieldContainer.setBackgroundColor(it.get(viewContext)) }
    }

    override fun onPopulateView() {
        binding?.clipboardFieldText?.text = model.text
    }

    /** Copies the text to the clipboard; the model hears whether it worked. */
    fun copy() {
        if (isLocked || !model.isEnabled) return
        val text = model.textToCopy
        val successful = text.isNotEmpty() && runCatching { AppUtil.setClipboardText(text, "", false) }
            .onFailure { Timber.e(it) }
            .isSuccess
        if (successful) ToastUtil.showSuccess(model.componentStyle.successMessage)
        model.signalCopied(successful)
    }
}
