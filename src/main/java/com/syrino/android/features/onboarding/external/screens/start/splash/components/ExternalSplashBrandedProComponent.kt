package com.syrino.android.features.onboarding.external.screens.start.splash.components

import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.databinding.SplashFragmentBrandedBinding

/** The splash logo of a network's branded app: the fading logo of [ExternalSplashBaseComponent]. */
class ExternalSplashBrandedProComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /** The splash's views (ActionDispatcher kind 21 binds them to this component's view). */
    val binding: SplashFragmentBrandedBinding by lazy { ActionDispatcher(this, 21).invoke() as SplashFragmentBrandedBinding }
}
