/*
 * Builds the splash logo view in code and fades it in from transparent to opaque. When the fade
 * finishes, the model's markFadeEnded runs, which fires its onFadeEnded at most once. onCreateView
 * must run before onInitializeLayout, because the latter starts the animation on foregroundView
 * and that view is only assigned in onCreateView.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R

/**
 * The splash's logo: a [foregroundView] that fades in; when the fade ends the model hears it
 * ([ExternalSplashModel.markFadeEnded]).
 */
open class ExternalSplashBaseComponent(model: ExternalSplashModel) :
    com.syrino.android.ui.components.todo.base.BaseComponent<ExternalSplashBaseComponent, ExternalSplashModel>(model) {

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var foregroundView: ImageView
        private set

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        foregroundView = ImageView(inflater.context).apply { setImageResource(R.drawable.splash_logo) }
        // The logo keeps its drawable's own size and sits centered in the frame.
        frame.addView(foregroundView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        return frame
    }

    override fun onInitializeLayout(view: View) {
        val fade = AlphaAnimation(0f, 1f).apply { duration = FADE_MS }
        fade.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // The model hears the end only while isViewAvailable() holds; otherwise the fade
                // ends silently and onFadeEnded is not fired from here.
                if (isViewAvailable()) model.markFadeEnded()
            }
        })
        foregroundView.startAnimation(fade)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {}

    companion object {
        /**
         * Fade length in milliseconds.
         */
        const val FADE_MS = 600L
    }
}
