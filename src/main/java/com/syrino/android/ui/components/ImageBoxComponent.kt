/*
 * Builds the box in code as a full-width frame holding a centre-cropped picture, with a centred
 * white play glyph drawn over it. The view is made once in onCreateView. onRenderLayout only
 * toggles the glyph from the model's video flag. onPopulateView starts the picture load and, with
 * hide-on-failure, keeps the whole box gone until the loader's completion callback shows it again.
 */
package com.syrino.android.ui.components

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows an [ImageBoxModel]: the image filling a 16:9 box, with a play mark for a video. */
class ImageBoxComponent(model: ImageBoxModel) : BaseComponent<ImageBoxComponent, ImageBoxModel>(model) {

    private lateinit var image: ImageView
    private lateinit var playMark: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        image = ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
        }
        val width = inflater.context.resources.displayMetrics.widthPixels
        // The height comes from the screen width, not the parent's. On a 1080 px wide display the
        // picture is 1080 * 9 / 16 = 607 px tall, and the integer division drops the fraction.
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16))
        playMark = TextView(inflater.context).apply {
            text = "▶"
            textSize = 32f
            setTextColor(Color.WHITE)
        }
        frame.addView(playMark, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return frame
    }

    /** The view binding of the box (its root). */
    fun binding(): ComponentImageBoxBinding = app.ui.bindings.WellaToComposable(this, 3).invoke() as ComponentImageBoxBinding

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        playMark.visibility = if (model.isVideo) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        // With hide-on-failure the box shows only once its image has loaded (a blank or failed one stays hidden).
        val hideUntilLoaded = model.hiddenOnImageLoadFailure && model.isVisible
        // The hiding applies only while the model is visible, so the load callback never forces a
        // box the model hides back into view.
        if (hideUntilLoaded) rootView.visibility = View.GONE
        image.load(model.imageUrl) { if (hideUntilLoaded) rootView.visibility = View.VISIBLE }
    }
}
