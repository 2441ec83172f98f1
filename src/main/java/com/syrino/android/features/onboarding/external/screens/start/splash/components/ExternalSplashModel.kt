package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The splash's logo: whether its fade-in has ended; [onFadeEnded] then runs once. */
class ExternalSplashModel : BaseComponentModel<ExternalSplashModel>() {
    var isFadeEnded: Boolean = false
        private set

    var onFadeEnded: MNAction? = null

    fun markFadeEnded() {
        if (isFadeEnded) return
        isFadeEnded = true
        MNCallback.safeInvoke(onFadeEnded)
    }
}
