package com.syrino.android.features.onboarding.external.screens.start.splash.components

import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.databinding.SplashFragmentMightyBinding

/** The splash logo of the platform app: the fading logo of [ExternalSplashBaseComponent]. */
class ExternalSplashMightyComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /** The splash's views (ActionDispatcher kind 22 binds them to this component's view). */
    val binding: SplashFragmentMightyBinding by lazy { ActionDispatcher(this, 22).invoke() as SplashFragmentMightyBinding }
}
