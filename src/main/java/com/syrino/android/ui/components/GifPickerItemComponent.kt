/*
 * Shows one GIF preview in the picker grid. onRenderLayout copies the root ConstraintLayout's
 * constraints into a set, passes the set to DispatchLambda(this, 7), and applies the result back.
 * onPopulateView loads the preview only when its URL differs from the last one requested, and
 * marks the model loaded only once a bitmap is on screen.
 */
package com.syrino.android.ui.components

import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.features.feed.screens.DispatchLambda
import com.syrino.android.features.feed.screens.FeedClickListener
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One GIF in the GIF picker's grid (res/layout/component_gif_picker_item): its preview, kept at
 * the preview's aspect ratio. Taps reach the model's click handler only once the preview has
 * loaded.
 */
class GifPickerItemComponent(model: GifPickerItemModel) :
    BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model) {

    private var boundBinding: ComponentGifPickerItemBinding? = null
    /**
     * The URL of the last load started; it lets a populate skip reloading and lets late bitmaps be
     * recognised.
     */
    private var loadedUrl: String? = null

    /** The view binding of the item; read only after the view exists. */
    val binding: ComponentGifPickerItemBinding
        get() = boundBinding?.takeIf { it.root === rootView }
            ?: ComponentGifPickerItemBinding.bind(rootView).also { boundBinding = it }

    override fun getLayoutResource(): Int = R.layout.component_gif_picker_item

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        // Attaches a FeedClickListener with the argument 12 to the GIF view.
        binding.gifView.setOnClickListener(FeedClickListener(this, 12))
    }

    override fun onRenderLayout() {
        val layout = rootView as ConstraintLayout
        val set = ConstraintSet()
        // The clone copies the current constraints, so only what the lambda changes differs when
        // the set is applied.
        set.clone(layout)
        DispatchLambda(this, 7).invoke(set)
        set.applyTo(layout)
    }

    override fun onPopulateView() {
        val url = model.previewUrl
        // With the same URL nothing reloads; the item counts as loaded again only if a picture is
        // already showing.
        if (url == loadedUrl) {
            if (binding.gifView.drawable != null) model.isGifLoaded = true
            return
        }
        loadedUrl = url
        // Clears the loaded flag and the old picture before the new load, so the previous GIF
        // never shows under the new URL.
        model.isGifLoaded = false
        binding.gifView.setImageDrawable(null)
        RemoteAsset.asyncLoadBitmap(this, url, MNConsumer { bitmap: Bitmap ->
            if (loadedUrl == url && hasView()) {
                binding.gifView.setImageBitmap(bitmap)
                model.isGifLoaded = true
            }
        }, null)
    }
}
