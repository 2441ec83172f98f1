// Stands in for androidx.constraintlayout.helper.widget.Carousel (ConstraintLayout, Google's
// repository): the fields its settle step reads.
package androidx.constraintlayout.helper.widget;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * i is the motion layout it drives, v the transition duration, u the touch-up velocity threshold
 * compared with h, and n / o the previous and next states.
 */
public class Carousel extends View {
    public MotionLayout i;
    public int v = 200;
    public int u;
    public int h;
    public int n = -1;
    public int o = -1;

    public Carousel(Context context) { super(context); }
}
