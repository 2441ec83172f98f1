/*
 * Shows either a drawable resource or a picture fetched asynchronously from the model's URL, with
 * an optional icon on top. loadedUrl is shared between the populate pass and the load callback.
 * This means repeated populates with the same URL do not reload, and a late result for an older
 * URL is dropped.
 */
package com.syrino.android.ui.components

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A picture loaded from the model's address (res/layout/component_image), with an optional icon
 * over it. [listener] hears when a picture has been shown.
 */
open class ImageComponent(model: ImageModel) : BaseComponent<ImageComponent, ImageModel>(model) {

    /** Told with this component each time its picture has loaded. */
    var listener: MNConsumer<ImageComponent>? = null

    /**
     * The URL of the last load started. It is cleared when a drawable is shown, so switching back
     * to the same URL loads it again.
     */
    private var loadedUrl: String? = null

    private val binding get() = app.ui.bindings.WellaToComposable(this, 4).invoke() as ComponentImageBinding

    override fun getLayoutResource(): Int = R.layout.component_image

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        val params = binding.image.layoutParams
        // A height of 0 or below falls back to wrap_content. For example, 0 lets the picture size
        // itself, while 300 pins it to 300 px.
        params.height = if (model.imageHeight > 0) model.imageHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.image.layoutParams = params
    }

    override fun onPopulateView() {
        binding.icon.visibility = if (model.iconResId != 0) View.VISIBLE else View.GONE
        if (model.iconResId != 0) binding.icon.setImageResource(model.iconResId)
        if (model.imageResId != 0) {
            loadedUrl = null
            binding.image.setImageResource(model.imageResId)
            return
        }
        val url = model.imageUrl
        // With the same URL as the last load started, nothing is cleared or reloaded, even if that
        // load has not finished yet.
        if (url == loadedUrl) return
        loadedUrl = url
        binding.image.setImageDrawable(null)
        RemoteAsset.asyncLoadBitmap(this, url, MNConsumer { bitmap: Bitmap ->
            if (loadedUrl == url && hasView()) {
                binding.image.setImageBitmap(bitmap)
                ActionDispatcher(this, 5).run()
            }
        }, null)
    }
}
