// Stand-in for androidx.core.view.DragStartHelper (AndroidX Core, Google's repository only):
// starts a drag when its view is pressed long.
package androidx.core.view

import android.graphics.Point
import android.view.View

/** Calls [listener] to start a drag when [view] is pressed long (attach with [attach]). */
class DragStartHelper(private val view: View, private val listener: OnDragStartListener) :
    View.OnLongClickListener {

    /** Starts the drag; returns true when it started. */
    fun interface OnDragStartListener {
        fun onDragStart(view: View, helper: DragStartHelper): Boolean
    }

    private val touch = Point()

    fun attach() = view.setOnLongClickListener(this)

    fun detach() = view.setOnLongClickListener(null)

    /** Where the press was, in the view's coordinates (its centre for a long click). */
    fun getTouchPosition(point: Point) = point.set(touch.x, touch.y)

    override fun onLongClick(v: View): Boolean {
        touch.set(v.width / 2, v.height / 2)
        return listener.onDragStart(v, this)
    }
}
