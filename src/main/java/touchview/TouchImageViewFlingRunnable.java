/*
 * Drives a fling on a TouchImageView. The constructor puts the view into FLING state and starts an
 * OverScroller from the image's current offset. Each run applies one frame of that scroll: it
 * translates view.b by the change from lastX and lastY to the scroller's new position. It then
 * reposts itself until computeScrollOffset reports the scroll done.
 */
package touchview;

import android.content.Context;
import android.widget.OverScroller;

import androidx.room.q0_2;

import com.ortiz.touchview.ImageActionState;
import com.ortiz.touchview.OnTouchImageViewListener;
import com.ortiz.touchview.TouchImageView;

public final class TouchImageViewFlingRunnable
        implements Runnable {

    public int lastX;
    public int lastY;
    public final TouchImageView view;
    public final q0_2 scrollerHolder;

    public TouchImageViewFlingRunnable(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        view.setState(ImageActionState.FLING);
        Context context = this.view.getContext();
        this.scrollerHolder = new q0_2(18);
        OverScroller overScroller = new OverScroller(context);
        q0_2 holder = this.scrollerHolder;
        holder.b_2 = overScroller;
        view.b.getValues(view.r);
        // Entries 2 and 5 of an android Matrix value array are its X and Y translation.
        int startX = (int) view.r[2];
        int startY = (int) view.r[5];
        int minX, maxX, minY, maxY;
        if (view.f && view.h(view.getDrawable())) {
            startX -= (int) view.getImageWidth();
        }
        // If the image is wider than view.z, X may travel from view.z minus the width up to 0. For
        // example, 1000 and 1500 give a range of -500 to 0. Otherwise min and max both equal
        // startX, so there is no horizontal travel. Y follows the same rule with view.A.
        if (view.getImageWidth() > view.z) {
            minX = view.z - (int) view.getImageWidth();
            maxX = 0;
        } else {
            maxX = minX = startX;
        }
        if (view.getImageHeight() > view.A) {
            minY = view.A - (int) view.getImageHeight();
            maxY = 0;
        } else {
            maxY = minY = startY;
        }
        overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        // Seeding the last position with the start makes the first frame's delta relative to where
        // the fling began.
        lastX = startX;
        lastY = startY;
    }

    @Override
    public final void run() {
        TouchImageView view = this.view;
        OnTouchImageViewListener listener = view.M;
        if (listener != null) {
            // onMove is reported on every frame, including the one that finds the scroller already
            // finished.
            listener.onMove();
        }

        q0_2 holder = this.scrollerHolder;
        if (((OverScroller)holder.b_2).isFinished()) {
            return;
        }

        holder = this.scrollerHolder;
        boolean scrolling = ((OverScroller) holder.b_2).computeScrollOffset();
        if (scrolling) {
            holder = this.scrollerHolder;
            int finalX = ((OverScroller) holder.b_2).getCurrX();
            holder = this.scrollerHolder;
            int finalY = ((OverScroller) holder.b_2).getCurrY();
            // Only the change since the previous frame is applied. For example, lastX -100 and
            // currX -130 move the image by -30.
            int deltaX = finalX - this.lastX;
            int deltaY = finalY - this.lastY;
            this.lastX = finalX;
            this.lastY = finalY;
            this.view.b.postTranslate((float) deltaX, (float) deltaY);
            this.view.c();
            this.view.setImageMatrix(this.view.b);
            TouchImageView._access$compatPostOnAnimation(view, (Runnable) this);
        }
    }
}
