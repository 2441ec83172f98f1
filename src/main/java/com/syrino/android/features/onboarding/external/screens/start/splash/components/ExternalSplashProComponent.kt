package com.syrino.android.features.onboarding.external.screens.start.splash.components

import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.databinding.SplashFragmentBinding

/** The splash logo of the product's own (multi-network) app: the fading logo of [ExternalSplashBaseComponent]. */
class ExternalSplashProComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {

    /** The splash's views (ActionDispatcher kind 23 binds them to this component's view). */
    val binding: SplashFragmentBinding by lazy { ActionDispatcher(this, 23).invoke() as SplashFragmentBinding }
}
