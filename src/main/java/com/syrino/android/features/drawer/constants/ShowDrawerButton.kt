package com.syrino.android.features.drawer.constants

/** Marks a screen whose top bar shows the navigation drawer's button. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ShowDrawerButton
