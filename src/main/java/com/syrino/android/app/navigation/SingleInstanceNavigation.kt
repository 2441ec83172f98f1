package com.syrino.android.app.navigation

/**
 * Marks a screen of which at most one may be open: showing it again replaces the open one rather
 * than stacking a second copy.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleInstanceNavigation
