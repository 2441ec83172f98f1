// Stands in for androidx.transition.Fade (AndroidX Transition, Google's repository only): fades views
// in and out. Plain stand-in.
package androidx.transition

/** Fades appearing and disappearing views ([mode]: IN = 1, OUT = 2, both = 3). */
class Fade(val mode: Int = IN or OUT) : Transition() {
    companion object {
        const val IN = 1
        const val OUT = 2
    }
}
