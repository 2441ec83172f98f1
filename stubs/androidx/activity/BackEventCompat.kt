// Stands in for androidx.activity.BackEventCompat (AndroidX Activity, Google's repository): one
// step of a predictive back gesture.
package androidx.activity

/** Where the touch is, how far the gesture went (0 to 1) and from which edge (0 left, 1 right). */
class BackEventCompat(val touchX: Float, val touchY: Float, val progress: Float, val swipeEdge: Int)
