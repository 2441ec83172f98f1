package com.syrino.android.features.onboarding.external.models.constants

/** The screens of the external onboarding (before the member is in a network), in no order. */
enum class ExternalOnboardingScreen {
    NONE,
    SPLASH,
    CHOOSER,
    NETWORK_SEARCH,
    NETWORK_LIST_PROMPT,
    NETWORK_LIST_SENDING,
    NETWORK_NAME,
    NETWORK_CATEGORY,
    NETWORK_LIST_SENT,
    GOOGLE_AUTH,
    FACEBOOK_AUTH,
    LINKEDIN_AUTH,
    SIGN_BACK_IN,
    RAISE_CURTAIN,
    PAYMENT_SUCCESS,
    SIGN_IN,
    SIGN_UP,
    FORGOT_PASSWORD_PROMPT,
    FORGOT_PASSWORD_SENDING,
    SSO_AUTH,
    SSO_FINISH_ACCOUNT_CREATION,
    SHARE_LOCATION,
    PROFILE_PHOTO,
    SCREENING_QUESTIONS,
    PENDING_APPROVAL,
    MEMBERSHIP_STATUS,
    PLAN_SELECTION,
    PAYMENT_CONFIRMATION,
    /** Picking the wallet for a token-gated plan; shown before [WALLET_CONFIRMATION] while none is picked. */
    SELECT_WALLET,
    WALLET_CONFIRMATION,
    ACCOUNT_MANAGEMENT,
    DELETE_ACCOUNT
}
