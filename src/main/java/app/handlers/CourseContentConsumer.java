/*
 * Handles results and clicks for a course content fragment, picked by kind, by updating its fields
 * and views or by navigating. Kind 0 builds or updates the card that links to the next post. Kinds
 * 1, 2 and 6 react to command errors, and kinds 3 to 5 answer clicks on the more menu, the
 * attribution and video links. Any other kind stores a video result string. Kind 5 passes a new
 * consumer of kind 7 as the video callback, so that result lands in the default branch.
 */
package app.handlers;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.MorePostsData;
import com.syrino.android.data.json.PersonTinyData;
import com.syrino.android.data.json.webui.JSVideoSourceData;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.content.shared.AttributionModel;
import com.syrino.android.features.course.screens.CourseContentFragment;
import com.syrino.android.features.detail.components.PostNavigationCardComponent;
import com.syrino.android.features.detail.components.PostNavigationCardModel;
import com.syrino.android.features.detail.constants.PostNavigationCardStyle;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.media.video.VideoManager;
import com.syrino.android.features.members.screens.GeneralMembersListFragment;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel;
import com.syrino.android.ui.utils.DialogHelper;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class CourseContentConsumer implements MNConsumer, Serializable {
    public final int kind;

    public final CourseContentFragment fragment;

    public CourseContentConsumer(CourseContentFragment courseContentFragment, int i) {
        this.kind = i;
        this.fragment = courseContentFragment;
    }

    @Override // com.syrino.android.app.callbacks.MNConsumer
    public final void acceptThrows(Object obj) {
        switch (this.kind) {
            case 0:
                MorePostsData morePostsData = (MorePostsData) obj;
                CourseContentFragment courseFragment = this.fragment;
                // The card is built before the empty check, so create runs even when there is no
                // next post; only the non-empty branches read it.
                PostCard create = PostCard.create(morePostsData.next);
                boolean isEmpty = morePostsData.next.isEmpty();
                PostNavigationCardModel postNavigationCardModel = courseFragment.postNavigationCardModel;
                // With a next post the model shows its title and unlock time; without one it shows
                // the last-coursework message instead.
                if (!isEmpty) {
                    String postUnlockDate = courseFragment.course.getCourseFeature().getPostUnlockDate(create.getPostId());
                    postNavigationCardModel.setPostTitle(create.getPostTitle());
                    postNavigationCardModel.setTimeUnlockedAsSubtitle(postUnlockDate);
                    postNavigationCardModel.markDirty();
                } else {
                    courseFragment.course.getCourseFeature();
                    postNavigationCardModel.setMessage(MNString.fromStringRes(R.string.reached_last_coursework));
                }
                // Made on first use and reused by later calls; its model is the fragment's
                // postNavigationCardModel, the same one updated above.
                if (courseFragment.postNavigationCardComponent == null) {
                    courseFragment.postNavigationCardComponent = new PostNavigationCardComponent(postNavigationCardModel);
                }
                if (!isEmpty) {
                    courseFragment.postNavigationCardComponent.setOnClickListener(new PostCardClickListener(courseFragment, create, 0));
                    // The style follows the next post's lock state, LOCKED or UNLOCKED, and is
                    // LAST when no next post exists.
                    if (courseFragment.course.getCourseFeature().isLocked(create.getPostId())) {
                        courseFragment.postNavigationCardComponent.getModel().setStyle(PostNavigationCardStyle.LOCKED);
                    } else {
                        courseFragment.postNavigationCardComponent.getModel().setStyle(PostNavigationCardStyle.UNLOCKED);
                    }
                } else {
                    courseFragment.postNavigationCardComponent.getModel().setStyle(PostNavigationCardStyle.LAST);
                }
                // The card takes the placeholder's slot in the container before the fragment
                // renders.
                courseFragment.contentContainer.replaceChild(courseFragment.navigationPlaceholder, courseFragment.postNavigationCardComponent);
                courseFragment.renderAndPopulate();
                return;
            case 1:
                CommandError commandError = (CommandError) obj;
                // On a load error the placeholder gets style 0 and the page still renders, with
                // the placeholder left in place.
                this.fragment.navigationPlaceholder.setStyle(0);
                this.fragment.renderAndPopulate();
                Timber.d(commandError.toString(), new Object[0]);
                return;
            case 2:
                CommandError commandError2 = (CommandError) obj;
                // Idles the card model before showing the error text in a dialog.
                this.fragment.postNavigationCardModel.markIdle();
                DialogHelper.showErrorDialog(commandError2.getMessage());
                return;
            case 3:
                IconGutterModel iconGutterModel = (IconGutterModel) obj;
                // The menu comes from the fragment's postCard, with the fixed argument 10 and a
                // MoreMenuCallback of kind 0.
                DialogUtil.showRootMoreMenu(this.fragment.getContext(), this.fragment.postCard, 10, new MoreMenuCallback(0));
                return;
            case 4:
                AttributionModel attributionModel = (AttributionModel) obj;
                // More than one attributed user opens the course instructor list; a count of one
                // or less opens the profile of getAttributedUser.
                if (this.fragment.postCard.getAttributedUserCount() > 1) {
                    CourseContentFragment courseContentFragment2 = this.fragment;
                    FragmentNavigator.showFragment(GeneralMembersListFragment.forCourseInstructors(courseContentFragment2.postCard.getPost().attributionDisplayName, courseContentFragment2.course.getId(), courseContentFragment2.course.getCourseFeature().getOverviewId()));
                    return;
                }
                PersonTinyData attributedUser = this.fragment.postCard.getAttributedUser();
                Timber.d("Launching Member Profile %s", attributedUser.id);
                FragmentNavigator.showFragment(ProfileFragment.createForUser(attributedUser.id));
                return;
            case 5:
                JSVideoSourceData jSVideoSourceData = (JSVideoSourceData) obj;
                Timber.d("Video Link Clicked: %s", jSVideoSourceData.url);
                CourseContentFragment courseContentFragment3 = this.fragment;
                // The kind-7 consumer receives the video screen's result and stores it in
                // videoResult.
                VideoManager.launchForFragmentResult(courseContentFragment3, VideoSource.createFromCard(courseContentFragment3.course, courseContentFragment3.postCard, jSVideoSourceData), new CourseContentConsumer(this.fragment, 7));
                return;
            case 6:
                CommandError commandError3 = (CommandError) obj;
                // Any error here closes the content screen.
                this.fragment.closeContent();
                return;
            default:
                // Reached by kind 7 and by any other unlisted kind; the value must be a String or
                // null.
                this.fragment.videoResult = (String) obj;
                return;
        }
    }
}
