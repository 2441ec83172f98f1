package com.syrino.android.features.media.attachments.link

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.models.utils.UrlUtil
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

    /** What a tap runs (the component's case of the link action dispatchers); null leaves taps to the model. */
    protected open fun clickAction(): MNAction? = null

    override fun onInitializeLayout(view: View) {
        val action = clickAction() ?: return
        detachRootViewClickListener()
        view.setOnClickListener { if (!isLocked) action.run() }
    }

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

/** Picks the link attachment component for a link. */
object LinkAttachmentComponents {
    private val spacePath = Regex("^/spaces/\\d+(/spaces/\\d+)?/?$")

    /**
     * The default-layout component for [link]: a link to a space of the app's own domain as a
     * space link, any other link of that domain as an internal link, else an external link.
     */
    @JvmStatic
    fun create(link: EmbeddedLinkData): LinkAttachmentComponent<*, *> {
        val attachment = LinkAttachment(link)
        if (!UrlUtil.isNetworkDomainLink(UrlUtil.applyScheme(link.url))) {
            return ExternalLinkAttachmentDefaultComponent(ExternalLinkAttachmentModel(attachment))
        }
        val path = Uri.parse(UrlUtil.applyScheme(link.url)).path.orEmpty()
        return if (spacePath.matches(path)) SpaceLinkAttachmentDefaultComponent(SpaceLinkAttachmentModel(attachment))
        else InternalLinkAttachmentDefaultComponent(InternalLinkAttachmentModel(attachment))
    }
}
