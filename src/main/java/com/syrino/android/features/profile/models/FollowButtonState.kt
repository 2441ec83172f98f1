package com.syrino.android.features.profile.models

/** The follow button of another member's profile; [onClick] toggles the follow. */
sealed class FollowButtonState {
    class Following(val onClick: () -> Unit) : FollowButtonState()
    class NotFollowing(val onClick: () -> Unit) : FollowButtonState()
    /** A follow change is being sent. */
    object Loading : FollowButtonState()
}
