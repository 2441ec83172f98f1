/*
 * Runs one of three actions on a course content fragment, picked by kind. Kind 0 schedules a
 * CourseContentRunnable of kind 0 with a delay of 200, kind 1 closes the content, and any other
 * value refreshes it.
 */
package app.handlers;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.course.screens.CourseContentFragment;

import java.io.Serializable;

public final class CourseContentAction implements MNAction, Serializable {
    public final int kind;

    public final CourseContentFragment fragment;

    public CourseContentAction(CourseContentFragment courseContentFragment, int i) {
        this.kind = i;
        this.fragment = courseContentFragment;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.kind) {
            case 0:
                CourseContentFragment courseContentFragment = this.fragment;
                // Once the delay passes, the kind-0 runnable marks the navigation card model idle.
                courseContentFragment.runWithDelay(new CourseContentRunnable(courseContentFragment, 0), 200);
                return;
            case 1:
                this.fragment.closeContent();
                return;
            default:
                this.fragment.refreshContent();
                return;
        }
    }
}
