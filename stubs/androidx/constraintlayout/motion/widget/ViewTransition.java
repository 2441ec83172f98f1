// Stands in for androidx.constraintlayout.motion.widget.ViewTransition (ConstraintLayout, Google's
// repository): the tag ids a view transition stamps on and clears from its views.
package androidx.constraintlayout.motion.widget;

/** p is the tag id stamped with the start time, q the tag id cleared at the end; -1 skips a step. */
public class ViewTransition {
    public int p = -1;
    public int q = -1;
}
