package com.syrino.android.features.media.attachments.link

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a link attachment component: the [attachment] it shows. */
abstract class LinkAttachmentModel<M : LinkAttachmentModel<M>>(val attachment: LinkAttachment) : BaseComponentModel<M>()

/**
 * A link attachment card: title, description and address of its model's link, in the default
 * (large) or small layout. A tap runs the model's click handler or opens the link (see the
 * action dispatchers).
 */
abstract class LinkAttachmentComponent<C : LinkAttachmentComponent<C, M>, M : LinkAttachmentModel<M>>(
    model: M,
    private val layout: Int,
) : BaseComponent<C, M>(model) {

    override fun getLayoutResource(): Int = layout

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val link = model.attachment
        rootView.findViewById<TextView>(R.id.link_title)?.text = link.title.ifBlank { link.url }
        rootView.findViewById<TextView>(R.id.link_description)?.let {
            it.text = link.description
            it.visibility = if (link.description.isBlank()) View.GONE else View.VISIBLE
        }
        rootView.findViewById<TextView>(R.id.link_url)?.text = link.url
    }
}
