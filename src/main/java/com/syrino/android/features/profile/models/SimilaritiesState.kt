package com.syrino.android.features.profile.models

/** What the signed-in member has in common with the shown one. */
sealed class SimilaritiesState {
    class Empty(val onFetch: () -> Unit) : SimilaritiesState()
    object Loading : SimilaritiesState()
    class Error(val onRetry: () -> Unit) : SimilaritiesState()
    class Success(val similarities: String) : SimilaritiesState()
}
