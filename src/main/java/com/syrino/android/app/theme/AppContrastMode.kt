package com.syrino.android.app.theme

/** Whether a screen draws LIGHT or DARK, or follows the app's setting (SYSTEM). */
enum class AppContrastMode {
    SYSTEM,
    LIGHT,
    DARK
}

/** Puts the annotated screen in [mode] whatever the app's setting. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LocalContrastMode(val mode: AppContrastMode)
