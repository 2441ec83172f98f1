// Stands in for androidx.transition.Transition (AndroidX Transition, Google's repository only): an
// animation between two states of a view tree. Plain stand-in: changes show at once.
package androidx.transition

/** A transition; [duration] in ms, -1 for the default. */
open class Transition {
    var duration: Long = -1
}
