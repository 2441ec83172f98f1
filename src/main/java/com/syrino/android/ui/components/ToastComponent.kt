/*
 * Inflates component_toast and, on each render, draws a rounded background in the model's colour
 * and sets the text colour. Populating sets the HTML text and the icon. Link taps in the text go
 * through one dispatcher made at initialisation.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import app.dispatch3.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An inline notice (res/layout/component_toast): rounded background, icon and HTML text whose
 * links go to the model's link handler.
 */
open class ToastComponent(model: ToastModel) : BaseComponent<ToastComponent, ToastModel>(model) {

    private val binding get() = app.ui.bindings.WellaToComposable(this, 14).invoke() as ComponentToastBinding

    override fun getLayoutResource(): Int = R.layout.component_toast

    override fun onInitializeLayout(view: View) {
        val dispatcher = CallbackDispatcher(this, 25)
        // The dispatcher is created once here and captured by the listener, which passes it the
        // text view and the tapped link.
        binding.toastText.setOnLinkClickedListener { link: LinkInfo -> dispatcher.accept(binding.toastText, link) }
    }

    override fun onRenderLayout() {
        rootView.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
            setColor(model.backgroundColor)
        }
        binding.toastText.setTextColor(model.textColor)
    }

    override fun onPopulateView() {
        binding.toastText.setTextAsHtml(model.text.get(viewContext), true)
        // An iconResId of 0 hides the icon and skips setImageResource.
        binding.toastIcon.visibility = if (model.iconResId != 0) View.VISIBLE else View.GONE
        if (model.iconResId != 0) binding.toastIcon.setImageResource(model.iconResId)
    }
}
