/*
 * Authorizes with Facebook by subscribing once to an Observable and turning its outcomes into a
 * sign-in or the screen's failure. A value hands the answer on and then signs in, an error reports
 * the sign-in as unavailable, and a completion with no value before it counts as a cancel.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import app.handlers.SwitchingCallbacks
import app.spaceheader.binders.DispatchingFunction1
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * Sign-in with Facebook (see [ExternalSocialAuthFragmentModel]): Facebook's login (SwitchingCallbacks'
 * subscribe), DispatchingFunction1 8 keeps its token, CallbackDispatcher 10 fails (a cancel silently).
 */
class ExternalFacebookAuthFragmentModel(handler: SubscriptionHandler) : ExternalSocialAuthFragmentModel(handler, ExternalSocialSignIn.FACEBOOK) {
    override val failure: MNConsumer<Any?> = app.dispatch4.CallbackDispatcher(this, 10)

    /**
     * The answered flag separates a completion that follows a value from an empty one; without it,
     * the normal completion after a successful value would also report a cancel.
     */
    override fun authorize() {
        var answered = false
        @Suppress("UNCHECKED_CAST")
        Observable.create(SwitchingCallbacks(0) as ObservableOnSubscribe<Any?>).subscribe(
            { answered = true; DispatchingFunction1(ExternalOnboarding.userCredentials, MNAction { signIn() }, 8).invoke(it) },
            { failure.accept(unavailable()) },
            { if (!answered) failure.accept(CommandError.canceledOperation()) })
    }
}
