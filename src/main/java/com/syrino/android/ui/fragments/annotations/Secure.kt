package com.syrino.android.ui.fragments.annotations

/** Marks a screen whose content must not be captured (screenshots, recent-apps preview). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Secure
