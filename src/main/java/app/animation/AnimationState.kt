package app.animation

/** The steps of the splash-to-chooser transition; UiCallbacks kind 23 tests for [Chooser]. */
enum class AnimationState {
    Splash,
    Transition,
    Chooser
}
