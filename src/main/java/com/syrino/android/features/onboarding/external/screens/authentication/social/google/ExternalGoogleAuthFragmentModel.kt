/*
 * Authorizes with Google by reading the account already signed in on the device rather than
 * starting a login, so the answer is ready when authorize returns.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import app.callbacks.SwitchConsumer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Sign-in with Google (see [ExternalSocialAuthFragmentModel]): SwitchConsumer 27 keeps the token, CallbackDispatcher 11 fails. */
class ExternalGoogleAuthFragmentModel(handler: SubscriptionHandler) : ExternalSocialAuthFragmentModel(handler, ExternalSocialSignIn.GOOGLE) {
    /**
     * With no signed-in account or a blank ID token, authorizeWith reports the unavailable error
     * and skips the block. Only a non-blank token reaches SwitchConsumer, whose action runs
     * signIn.
     */
    override fun authorize() = authorizeWith(GoogleSignIn.getLastSignedInAccount(MBApplication.context)?.idToken) {
        SwitchConsumer(ExternalOnboarding.userCredentials, MNAction { signIn() }, 27).accept(it)
    }

    override val failure: MNConsumer<Any?> = app.dispatch4.CallbackDispatcher(this, 11)
}
