package com.syrino.android.features.profile.models

/** The profile's lower sections (links, referrals, events, similar members), loaded after the person. */
sealed class SupplementalDataState {
    class Empty(val onFetch: () -> Unit) : SupplementalDataState()
    object Loading : SupplementalDataState()
    class Error(val onRetry: () -> Unit) : SupplementalDataState()
    object Success : SupplementalDataState()
}
