package com.syrino.android.features.onboarding.external.screens.start.splash.components

import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding

/** The splash logo of a network's branded app on the platform: the fading logo of [ExternalSplashBaseComponent]. */
class ExternalSplashBrandedMightyComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /** The splash's views (ActionDispatcher kind 20 binds them to this component's view). */
    val binding: SplashFragmentBrandedMightyBinding by lazy { ActionDispatcher(this, 20).invoke() as SplashFragmentBrandedMightyBinding }
}
