/*
 * Fills the About header from the inflated binding. The background style and the corner style
 * belong to the component, not the model; their setters store the new value and re-render at once.
 * onRenderLayout gives the root a GradientDrawable, with the top corners rounded in corner style
 * 1, and TRANSPARENT clears the background. onPopulateView sets the texts and hides empty parts.
 * It loads the picture asynchronously only when the address changes, and it drops results for an
 * address that is no longer current.
 */
package com.syrino.android.ui.components.headers

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.ui.callbacks.ViewBindingFactory
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The header of an About screen (res/layout/component_dynamic_title_header): a picture, a large
 * title, a subtitle and an optional "watch video" link, on a background of [BackgroundStyle] whose
 * top corners are rounded with corner style 1.
 */
class DynamicTitleHeaderComponent(model: DynamicTitleHeaderModel) :
    BaseComponent<DynamicTitleHeaderComponent, DynamicTitleHeaderModel>(model) {

    /** The colour behind the header. */
    enum class BackgroundStyle { WHITE, GREY, TRANSPARENT }

    private var backgroundStyle = BackgroundStyle.TRANSPARENT
    private var cornerStyle = 0
    /**
     * The address last requested; it keeps repeated populates from reloading and lets late
     * callbacks detect that they are stale.
     */
    private var loadedImage: String? = null

    /**
     * A getter, so it is evaluated anew on every access.
     */
    val binding: ComponentDynamicTitleHeaderBinding get() = ViewBindingFactory(this, 6).invoke() as ComponentDynamicTitleHeaderBinding

    override fun getLayoutResource(): Int = R.layout.component_dynamic_title_header

    override fun onInitializeLayout(view: View) {
        // The handler is read from the model at tap time, so a handler set after initialisation
        // still receives the tap.
        binding.headerVideoLink.setOnClickListener {
            MNCallback.safeInvoke(model.onVideoClickHandler, this)
        }
    }

    override fun onRenderLayout() {
        val context = viewContext
        val color = when (backgroundStyle) {
            BackgroundStyle.WHITE -> context.getColor(R.color.surface)
            BackgroundStyle.GREY -> context.getColor(R.color.grey_8)
            BackgroundStyle.TRANSPARENT -> null
        }
        // TRANSPARENT yields null, which removes any background left from an earlier style.
        rootView.background = color?.let { c ->
            GradientDrawable().apply {
                setColor(c)
                if (cornerStyle == 1) {
                    val radius = resolveDimen(R.dimen.pixel_8dp).toFloat()
                    // The radii come in x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so with 8dp only the two top corners are rounded.
                    cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                }
            }
        }
        binding.headerTitle.setTextColor(context.getColor(R.color.text_primary))
        binding.headerSubtitle.setTextColor(context.getColor(R.color.text_secondary))
        binding.headerVideoLink.setTextColor(themeContext.buttonColor.get(context))
    }

    override fun onPopulateView() {
        binding.headerTitle.text = model.title
        binding.headerSubtitle.text = model.subtitle
        binding.headerSubtitle.visibility = if (model.hasSubtitle()) View.VISIBLE else View.GONE
        binding.headerVideoLink.visibility = if (model.hasVideo()) View.VISIBLE else View.GONE
        val url = model.imageUrl
        binding.headerImage.visibility = if (model.hasImage()) View.VISIBLE else View.GONE
        // Visibility is updated before this return, so hiding or showing still happens when the
        // address is unchanged.
        if (url == loadedImage) return
        loadedImage = url
        // Clears the old picture so it does not stay visible while the new one loads, or after the
        // address becomes blank.
        binding.headerImage.setImageDrawable(null)
        if (url.isBlank()) return
        RemoteAsset.asyncLoadBitmap(this, url, MNConsumer { bitmap: Bitmap ->
            if (loadedImage == url && hasView()) binding.headerImage.setImageBitmap(bitmap)
        }, null)
    }

    /** 0: square corners; 1: rounded top corners. */
    fun setCornerStyle(style: Int): DynamicTitleHeaderComponent {
        // Re-renders right away so the new corners take effect without a populate.
        cornerStyle = style
        return renderLayout()
    }

    fun setBackgroundStyle(style: BackgroundStyle): DynamicTitleHeaderComponent {
        backgroundStyle = style
        return renderLayout()
    }
}
