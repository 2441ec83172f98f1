package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A preview card of an item (a space, a post…) that can count as a checklist item: its text
 * (HTML or plain) and the item it stands for ([dataTag]); a checked card is struck through and
 * faded.
 */
class ItemPreviewCardModel : BaseComponentModel<ItemPreviewCardModel>(), ChecklistItemModel {
    var contentHtmlText: String = ""
    var contentText: String = ""
    var isChecked: Boolean = false
    override var dataTag: Any? = null

    fun hasContentHtmlText(): Boolean = contentHtmlText.isNotBlank()

    fun hasContentText(): Boolean = contentText.isNotBlank()

    val shouldStrikethrough: Boolean get() = isChecked

    val alphaFactor: Float get() = if (isChecked) 0.5f else 1f
}

/** Shows an [ItemPreviewCardModel]; a tap on the text runs the model's click handler. */
class ItemPreviewCardComponent(model: ItemPreviewCardModel = ItemPreviewCardModel()) :
    BaseComponent<ItemPreviewCardComponent, ItemPreviewCardModel>(model) {

    val binding: ComponentItemPreviewCardBinding by lazy { ComponentItemPreviewCardBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_item_preview_card

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val text = binding.contentTextview
        if (model.hasContentHtmlText()) {
            attachViewClickListener(text)
            text.setTextAsHtml(model.contentHtmlText)
        } else if (model.hasContentText()) {
            text.text = model.contentText
        }
        text.toggleStrikethrough(model.shouldStrikethrough)
        text.alpha = model.alphaFactor
    }

    /** Makes taps on [view] act as taps on the card. */
    fun attachViewClickListener(view: View?) {
        view?.setOnClickListener { performClick() }
    }

    /** Marks the card's item done and redraws. */
    fun checkItem(): ItemPreviewCardComponent {
        model.isChecked = true
        return renderAndPopulate()
    }
}
