package com.syrino.android.features.settings.fragments

import androidx.fragment.app.Fragment
import app.async.DispatchingConsumer
import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The terms and privacy consent the member must give before going on: the terms (with the host
 * terms in [isHostMode]) must be ticked; activity and commercial e-mails are optional. In mode
 * [MODE_ONBOARDING] the consents go to the onboarding's credentials, in [MODE_USER] to the
 * signed-in member (DispatchingConsumer kind 6 submits). The popup cannot be left until accepted,
 * except by signing out (ViewActionConsumer's sign-out branch).
 */
class StrictPrivacyPopup : FullComponentFragment() {

    /** True while the consents are being saved (a second tap does nothing). */
    var isSubmitting: Boolean = false

    /** True while the acceptance is being handed back. */
    var isAccepting: Boolean = false

    /** True while the sign-out runs. */
    var isSigningOut: Boolean = false

    /** The sign-out's busy flag, cleared once it ended (whatever the result). */
    var busy: Boolean
        get() = isSigningOut
        set(value) { isSigningOut = value }

    private var canNavigate = false

    /** [MODE_ONBOARDING] or [MODE_USER] (the default), from the "type" argument. */
    fun resolveMode(): Int = getArgumentSafe(ARGUMENT_TYPE, MODE_USER)

    /** Whether the host terms are part of the consent: a host, or someone creating a network. */
    fun isHostMode(): Boolean =
        if (resolveMode() == MODE_ONBOARDING) ExternalOnboarding.navigator.currentStrategy?.type == ExternalOnboardingStrategy.CREATE_NETWORK
        else User.current().isHost

    /** The dialog the popup shows in. */
    fun getContainerHost(): Fragment? = (parentFragment as? MBDialog) ?: FullScreenContainerDialog.getInstance()

    /** Lets the popup (and its dialog) be closed, or keeps it open. */
    fun setCanNavigate(can: Boolean) {
        canNavigate = can
        (getContainerHost() as? MBDialog)?.enableDismiss(can)
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onBack(onContinueBack: MNAction?) {
        if (canNavigate) onContinueBack?.run()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setCanNavigate(false)
        addBodyComponent(TextComponent(TextModel().setText(R.string.strict_privacy_title).setStyle(TextStyle.TEXT_STYLE_TITLE_LARGE)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
        addBodyComponent(TextComponent(TextModel().setText(R.string.strict_privacy_message).setStyle(TextStyle.TEXT_STYLE_BODY_REGULAR)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_16dp)
        val terms = CheckBoxComponent(CheckBoxModel().setText(if (isHostMode()) R.string.strict_privacy_host_terms else R.string.strict_privacy_member_terms))
        val activityEmails = CheckBoxComponent(CheckBoxModel().setText(R.string.strict_privacy_activity_emails))
        val commercialEmails = CheckBoxComponent(CheckBoxModel().setText(R.string.strict_privacy_commercial_emails))
        listOf(terms, activityEmails, commercialEmails).forEach {
            addBodyComponent(it).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp)
        }
        val submit = ButtonComponent(ButtonModel().setButtonText(R.string.strict_privacy_accept))
        val onSubmit = DispatchingConsumer(6, terms, this, activityEmails, commercialEmails)
        submit.model.setOnClickHandler(MNConsumer { button -> onSubmit.accept(button) })
        addFooterComponent(submit).withDefaultHorizontalMargins()
        val signOut = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.onboarding_sign_out))
        val onSignOut = ViewActionConsumer(this, SIGN_OUT_KIND)
        signOut.model.setOnClickHandler(MNConsumer { button -> onSignOut.accept(button) })
        addFooterComponent(signOut).withDefaultHorizontalMargins()
    }

    companion object {
        const val ARGUMENT_TYPE = "type"

        /** Consent given during the onboarding, before there is a member. */
        const val MODE_ONBOARDING = 1

        /** Consent of the signed-in member. */
        const val MODE_USER = 2

        /** ViewActionConsumer's kinds past 28 sign out of the popup. */
        private const val SIGN_OUT_KIND = 99

        /** The popup in [mode]. */
        @JvmStatic
        fun create(mode: Int): StrictPrivacyPopup = StrictPrivacyPopup().withArgs(ARGUMENT_TYPE to mode)
    }
}
