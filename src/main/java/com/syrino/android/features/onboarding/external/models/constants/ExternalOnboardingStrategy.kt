package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.app.managers.AppConfig

/**
 * A path through the external onboarding: the screens it shows, in order. A strategy with no
 * screens does its work when it begins (e.g. [COMPLETION] enters the network).
 */
enum class ExternalOnboardingStrategy(private vararg val fixedScreens: ExternalOnboardingScreen) {
    /** The app's start: the splash, then sign-in to the primary network (or the network chooser). */
    LAUNCH_MULTI_TENANT(ExternalOnboardingScreen.SPLASH, ExternalOnboardingScreen.SIGN_IN),
    REQUEST_NETWORKS(ExternalOnboardingScreen.NETWORK_LIST_PROMPT, ExternalOnboardingScreen.NETWORK_LIST_SENDING),
    CREATE_NETWORK(ExternalOnboardingScreen.SIGN_UP, ExternalOnboardingScreen.NETWORK_NAME, ExternalOnboardingScreen.PROFILE_PHOTO),
    NETWORK_SIGN_IN(ExternalOnboardingScreen.SIGN_IN),
    SIGN_IN(ExternalOnboardingScreen.SIGN_IN),
    NETWORK_SIGN_UP(ExternalOnboardingScreen.SIGN_UP, ExternalOnboardingScreen.SHARE_LOCATION),
    FORGOT_PASSWORD(ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT, ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING),
    MEMBERSHIP_STATUS(ExternalOnboardingScreen.MEMBERSHIP_STATUS),
    EXTERNAL_GATES(ExternalOnboardingScreen.SCREENING_QUESTIONS, ExternalOnboardingScreen.PENDING_APPROVAL),
    QUESTIONS_GATE(ExternalOnboardingScreen.SCREENING_QUESTIONS),
    PRIVATE_QUESTIONS_AND_APPROVAL(ExternalOnboardingScreen.SCREENING_QUESTIONS, ExternalOnboardingScreen.PENDING_APPROVAL),
    PAID_QUESTIONS_AND_APPROVAL(ExternalOnboardingScreen.SCREENING_QUESTIONS, ExternalOnboardingScreen.PENDING_APPROVAL),
    PAID_SIGN_UP(ExternalOnboardingScreen.PLAN_SELECTION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION),
    PAID_TAIL(ExternalOnboardingScreen.PAYMENT_CONFIRMATION),
    PLAN_MODIFICATION(ExternalOnboardingScreen.PLAN_SELECTION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION),
    ACCOUNT_MANAGEMENT(ExternalOnboardingScreen.ACCOUNT_MANAGEMENT),
    DELETE_ACCOUNT(ExternalOnboardingScreen.DELETE_ACCOUNT),
    /** Enters the network: the main screens are shown. */
    COMPLETION;

    /** The screens of this strategy; the launch shows the network chooser when there is no primary network. */
    val screens: List<ExternalOnboardingScreen>
        get() = if (this == LAUNCH_MULTI_TENANT && !AppConfig.getPrimaryNetwork().isValid()) listOf(ExternalOnboardingScreen.SPLASH, ExternalOnboardingScreen.CHOOSER, ExternalOnboardingScreen.NETWORK_SEARCH)
        else fixedScreens.toList()
}
