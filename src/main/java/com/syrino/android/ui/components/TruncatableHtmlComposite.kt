/*
 * Composes three children in order: an HTML blocks component, an image used as a fade, and a
 * button, with the image and button starting gone. Each populate hands the model's html to the
 * content model, marks it dirty and then runs an action dispatcher. Once the image has a view,
 * rendering draws the fade as a vertical gradient from white at the bottom to transparent at the
 * top.
 */
package com.syrino.android.ui.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.DispatchingConsumer

/**
 * HTML content cut at the model's truncation height: when the content is taller, it is clamped and
 * a fade ([imageComponent]) and a "see more" button ([buttonComponent]) appear under it.
 */
open class TruncatableHtmlComposite(model: TruncatableHtmlModel) :
    BaseCompositeComponent<TruncatableHtmlComposite, TruncatableHtmlModel>(model) {

    val contentComponent: BaseComponent<*, *> = HtmlBlocksComponent(HtmlModel())
    val imageComponent: ImageComponent = ImageComponent(ImageModel())
    val buttonComponent: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.see_more_arrow))

    override fun onSetupComponents() {
        (imageComponent.model as ImageModel).gone()
        (buttonComponent.model as ButtonModel).gone()
        // A new DispatchingConsumer, built on this composite, is made for each tap and receives
        // it.
        buttonComponent.model.setOnClickHandler { DispatchingConsumer(this, 12).accept(it) }
        addComponent(contentComponent)
        addComponent(imageComponent)
        addComponent(buttonComponent)
    }

    override fun onRenderLayout() {
        if (imageComponent.hasView()) {
            imageComponent.rootView.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(viewContext.getColor(R.color.white), Color.TRANSPARENT),
            )
            // The minimum height keeps the fade at least 24 dp tall, whatever the image content
            // measures.
            imageComponent.rootView.minimumHeight = resolveDimen(R.dimen.pixel_24dp)
        }
    }

    override fun onPopulateView() {
        (contentComponent.model as HtmlModel).setHtml(model.html).markDirty()
        // Measured after layout, on the UI thread.
        ActionDispatcher(this, 7).run()
    }
}
