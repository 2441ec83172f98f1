package com.syrino.android.features.bottomtabs.api

/**
 * Marks a screen as part of the feed tab's navigation; named by [NavigationType] on the tab's
 * container screen.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FeedNavigation
