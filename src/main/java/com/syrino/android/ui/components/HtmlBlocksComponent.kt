/*
 * Turns the model's HTML into views: it parses the HTML, walks the top-level nodes, and splits
 * them into text blocks and image blocks inside the blocks layout. A rebuild happens only when the
 * HTML differs from the last one shown, but the "see more" visibility is set on every populate.
 * Text blocks send link taps to onLinkClicked, and each image block loads its picture in the
 * background.
 */
package com.syrino.android.ui.components

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.DispatchingConsumer
import com.syrino.android.ui.views.CustomTextView
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * HTML shown as a column of blocks (res/layout/component_html_blocks): runs of text become text
 * blocks and each image an image block, in document order. Links go to [linkClickListener], or
 * open when it is unset and the model is enabled.
 */
open class HtmlBlocksComponent(model: HtmlModel) : BaseComponent<HtmlBlocksComponent, HtmlModel>(model) {

    /** Told the component and the address of a tapped link. */
    var linkClickListener: MNBiConsumer<HtmlBlocksComponent, String>? = null

    /** Runs when "see more" is tapped. */
    var seeMoreCallback: MNConsumer<HtmlBlocksComponent>? = null

    /**
     * The HTML last turned into blocks; it lets a populate skip rebuilding when nothing changed.
     */
    private var shownHtml: String? = null

    /**
     * Gets the binding from WellaToComposable(this, 2) on every read and casts it to the layout's
     * binding type.
     */
    private val binding get() = app.ui.bindings.WellaToComposable(this, 2).invoke() as ComponentHtmlBlocksBinding

    override fun getLayoutResource(): Int = R.layout.component_html_blocks

    override fun onInitializeLayout(view: View) {
        // A tap on "see more" passes this component to seeMoreCallback.
        binding.seeMore.setOnClickListener { MNCallback.safeInvoke(seeMoreCallback, this) }
    }

    override fun onRenderLayout() {
        // Uses the theme's button colour for the "see more" text.
        binding.seeMore.setTextColor(themeContext.buttonColor.get(viewContext))
    }

    override fun onPopulateView() {
        // Set before the early return below, so a change to showSeeMore alone still takes effect.
        binding.seeMore.visibility = if (model.showSeeMore) View.VISIBLE else View.GONE
        if (model.html == shownHtml) return
        shownHtml = model.html
        clearBlocks()
        val text = StringBuilder()
        // Only top-level nodes are split; an img nested inside, for example, a <p> stays part of
        // the text. For example, "<p>a</p><img src=x><p>b</p>" gives a text block, an image block,
        // then another text block.
        for (node in Jsoup.parseBodyFragment(model.html).body().childNodes()) {
            if (node is Element && node.tagName() == "img") {
                // Text gathered before an image becomes one block; blank runs, such as whitespace
                // between two images, make no block.
                if (text.isNotBlank()) addTextBlock(text.toString(), TextStyle.HTML_TEXT)
                text.clear()
                addImageBlock(node)
            } else {
                // outerHtml keeps the markup of every other node, text nodes included, so
                // formatting and links survive into the text block.
                text.append(node.outerHtml())
            }
        }
        // Adds the text that follows the last image, or all of the text when there are no images.
        if (text.isNotBlank()) addTextBlock(text.toString(), TextStyle.HTML_TEXT)
    }

    fun clearBlocks(): HtmlBlocksComponent = apply { binding.blocks.removeAllViews() }

    /** Adds a block of HTML text. */
    fun addTextBlock(html: String, style: TextStyle): HtmlBlocksComponent {
        val view = CustomTextView(viewContext).apply {
            setTextColor(context.getColor(R.color.text_primary))
            setThemeForLinks(themeContext)
            setTextAsHtml(html, true)
            // Link taps from this text go through onLinkClicked.
            setOnLinkClickedListener { link: LinkInfo -> onLinkClicked(link.url) }
            // Tags the view with its style.
            tag = style
        }
        binding.blocks.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return this
    }

    /** Adds a block showing the picture of an <img> element. */
    fun addImageBlock(element: Element): HtmlBlocksComponent {
        val image = ImageView(viewContext).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The alt attribute becomes the content description, empty when there is none.
            contentDescription = element.attr("alt")
        }
        // Each image fills the width with 8dp above and below, and its height follows the bitmap
        // because adjustViewBounds is set.
        binding.blocks.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = resolveDimen(R.dimen.pixel_8dp)
            bottomMargin = resolveDimen(R.dimen.pixel_8dp)
        })
        // The bitmap is set on this image view whenever the load completes.
        RemoteAsset.asyncLoadBitmap(this, element.attr("src"), MNConsumer { bitmap: Bitmap -> image.setImageBitmap(bitmap) }, null)
        return this
    }

    private fun onLinkClicked(url: String) {
        val listener = linkClickListener
        // A set linkClickListener takes the tap; otherwise the URL goes to
        // DispatchingConsumer(model, 8).
        if (listener != null) MNCallback.safeInvoke(listener, this, url)
        else DispatchingConsumer(model, 8).accept(url)
    }
}
