/*
 * Builds a frame that lays a thumbnail under a horizontal row holding the background and remove
 * buttons, and keeps those views in a Binding for the later phases. Setup wires the thumbnail to a
 * dispatching consumer and both buttons to one listener class told apart by index. Rendering shows
 * each button only while its action exists, and populating loads the image URL. The create factory
 * wraps an attachment and an optional remove action in a model.
 */
package com.syrino.android.features.media.attachments.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.media.listeners.ImageAttachmentClickListener
import com.syrino.android.R
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.ui.dialogs.DispatchingConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows an [ImageAttachmentModel]: the picture, with a remove button when the attachment can be
 * removed and a "use as background" button when the draft offers it. A tap on the picture opens
 * it in the full-screen viewer (the app's dispatching consumer, case 27).
 */
class ImageAttachmentComponent(model: ImageAttachmentModel) :
    BaseComponent<ImageAttachmentComponent, ImageAttachmentModel>(model) {

    /** The component's views. */
    class Binding(val root: View, val thumbnailView: ThumbnailView, val removeButton: ImageView, val backgroundButton: ImageView)

    /**
     * Set in onCreateView; reading it before then throws, so setup, render and populate all rely
     * on the view having been created first.
     */
    lateinit var binding: Binding
        private set

    /** Width over height of the picture's frame. */
    var aspectRatio: Float = 1.5f

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_image_attachment, parent, false) as ViewGroup
        val context = inflater.context
        val thumbnail = ThumbnailView(context).apply {
            id = View.generateViewId()
            // At least 160 dp, e.g. 320 px at density 2.0, so the wrap-content thumbnail keeps a
            // height of its own.
            minimumHeight = (160 * context.resources.displayMetrics.density).toInt()
        }
        val remove = ImageView(context).apply { setImageResource(R.drawable.close_circle_outline_16) }
        val background = ImageView(context).apply { setImageResource(R.drawable.check_circle_fill_16) }
        root.addView(FrameLayout(context).apply {
            addView(thumbnail, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Background is added first, so the remove button sits to its right in the row.
                addView(background)
                addView(remove)
            })
        })
        binding = Binding(root, thumbnail, remove, background)
        return root
    }

    override fun onInitializeLayout(view: View) {
        // A new consumer is made on each tap; the attachment goes to its constructor and accept
        // gets null.
        binding.thumbnailView.setOnClickListener { DispatchingConsumer(model.imageAttachment, 27).accept(null) }
        binding.backgroundButton.setOnClickListener(ImageAttachmentClickListener(this, 0))
        // Index 0 and 1 tell the shared listener class which button fired: 0 for background, 1 for
        // remove.
        binding.removeButton.setOnClickListener(ImageAttachmentClickListener(this, 1))
    }

    override fun onRenderLayout() {
        // Visibility is worked out again on each render, so setting or clearing either action
        // later shows only after a new render.
        binding.removeButton.visibility = if (model.onRemoveAttachment != null) View.VISIBLE else View.GONE
        binding.backgroundButton.visibility =
            if (model.imageAttachment.onSwitchToBackgroundClicked != null) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        binding.thumbnailView.loadThumbnail(model.imageAttachment.imageUrl)
    }

    companion object {
        /**
         * onRemove defaults to null, which keeps the remove button hidden.
         */
        @JvmStatic
        fun create(attachment: ImageAttachment, onRemove: com.syrino.android.app.callbacks.MNAction? = null): ImageAttachmentComponent =
            ImageAttachmentComponent(ImageAttachmentModel(attachment, onRemove))
    }
}
