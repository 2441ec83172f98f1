// Stands in for androidx.constraintlayout.motion.widget.MotionLayout (ConstraintLayout, Google's
// repository): keeps the state it was sent to and the duration of the move.
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A layout that moves between constraint states; here the move lands at once. */
public class MotionLayout extends ConstraintLayout {
    private int transitionDuration;
    private int currentState = -1;

    public MotionLayout(Context context) { super(context, null, 0); }

    public MotionLayout(Context context, AttributeSet attrs) { super(context, attrs, 0); }

    public void setTransitionDuration(int milliseconds) { transitionDuration = milliseconds; }

    public int getTransitionDuration() { return transitionDuration; }

    public void transitionToState(int id, int duration) {
        transitionDuration = duration;
        currentState = id;
        requestLayout();
    }

    public int getCurrentState() { return currentState; }
}
