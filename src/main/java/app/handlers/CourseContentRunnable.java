/*
 * Runs one of two steps on a course content fragment, picked by kind. Kind 0 returns the
 * navigation card model to idle, as scheduled by CourseContentAction; any other kind scrolls to
 * the fragment's scrollTarget.
 */
package app.handlers;

import com.syrino.android.features.course.screens.CourseContentFragment;

public final class CourseContentRunnable implements Runnable {
    public final int kind;

    public final CourseContentFragment fragment;

    public CourseContentRunnable(CourseContentFragment courseContentFragment, int i) {
        this.kind = i;
        this.fragment = courseContentFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.postNavigationCardModel.markIdle();
                return;
            default:
                CourseContentFragment courseFragment = this.fragment;
                courseFragment.scrollToComponent(courseFragment.scrollTarget, true);
                return;
        }
    }
}
