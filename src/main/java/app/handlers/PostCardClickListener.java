package app.handlers;

import android.view.View;

import com.syrino.android.features.course.screens.CourseContentFragment;
import com.syrino.android.features.feed.models.PostCard;

/**
 * Taps on the next-lesson card of a {@link CourseContentFragment}. Kind 0 opens the lesson
 * ({@link #card}) through the course's navigation: the card shows busy meanwhile, goes idle shortly
 * after the lesson opens ({@link CourseContentAction} kind 0), or goes idle with an error dialog
 * when the lesson is still locked ({@link CourseContentConsumer} kind 2).
 */
public final class PostCardClickListener implements View.OnClickListener {
    public final CourseContentFragment fragment;

    public final PostCard card;

    public final int kind;

    public PostCardClickListener(CourseContentFragment fragment, PostCard card, int kind) {
        this.fragment = fragment;
        this.card = card;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 0 exists: open the next lesson.
        fragment.postNavigationCardModel.markBusy();
        fragment.course.getCourseFeature().handleCourseworkNavigation(card.getPostId(),
                card.getPost().getPromptType(),
                new CourseContentAction(fragment, 0),
                new CourseContentConsumer(fragment, 2));
    }
}
