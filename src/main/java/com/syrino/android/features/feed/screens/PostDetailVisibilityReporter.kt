package com.syrino.android.features.feed.screens

/** Tells the app's bus whether the commented page of [fragment]'s post is visible. */
class PostDetailVisibilitySender(private val fragment: PostDetailFragment) {
    suspend fun sendForCurrentPost() {
        fragment.sendVisibilityChanged()
    }
}
