package app.solmebex.callbacks;

import androidx.fragment.app.Fragment;

import com.syrino.android.app.models.spaces.features.api.EventPage;
import com.syrino.android.app.models.spaces.features.api.Feature;
import com.syrino.android.app.models.spaces.features.api.SpacePage;
import com.syrino.android.features.carousel.screens.DiscoveryFragment;
import com.syrino.android.features.course.screens.TableOfContentsFragment;
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment;
import com.syrino.android.features.members.screens.SpaceMembersFragment;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;
import com.syrino.android.ui.screens.PlaceholderFragment;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Makes the content of each feature tab of a space screen: the conversation, a page, the feed, the members,
 * the events, the course, the discovery or a label. It holds the state the tabs read when they are made: the page
 * and event page shown, the events filter and the member list type.
 */
public final class FeatureTabAdapter {
    public final SolmeBexFragment fragment;
    public final MutableStateFlow<SpacePage> spacePageState = StateFlowKt.MutableStateFlow(null);
    public final MutableStateFlow<EventPage> eventPageState = StateFlowKt.MutableStateFlow(null);
    public final MutableStateFlow<String> eventsFilterState = StateFlowKt.MutableStateFlow("upcoming");
    public final MutableStateFlow<SpaceMembersFragment.MemberListType> memberListTypeState =
            StateFlowKt.MutableStateFlow(SpaceMembersFragment.MemberListType.TOP);

    public FeatureTabAdapter(SolmeBexFragment fragment) {
        this.fragment = fragment;
    }

    /** The space's features, one tab each. */
    public List<Feature> getFeatures() {
        return fragment.getPrimarySpaceContext().getFeatures();
    }

    public int getCount() {
        return getFeatures().size();
    }

    /** Makes the content of tab {@code index}. */
    public Fragment createFragment(int index) {
        Feature feature = getFeatures().get(index);
        String key = feature.toOwnableSpaceFeature();
        switch (key) {
            case "chat":
            case "conversation":
                return (Fragment) new SolmeBexContentSupplier(this, 0).invoke();
            case SpacePage.FEATURE:
                spacePageState.setValue((SpacePage) feature);
                return (Fragment) new SolmeBexContentSupplier(this, 1).invoke();
            case EventPage.FEATURE:
                eventPageState.setValue((EventPage) feature);
                return (Fragment) new SolmeBexContentSupplier(this, 2).invoke();
            case "feed":
                return BaseSpaceFeedFragment.create(fragment.getCurrentSpaceId());
            case "members":
                return (Fragment) new SolmeBexListSupplier(0, this, fragment).invoke();
            case "events":
                return (Fragment) new SolmeBexListSupplier(1, this, fragment).invoke();
            case "course":
                return TableOfContentsFragment.createForSpace(fragment.getCurrentSpace());
            case "discovery":
                return DiscoveryFragment.create(fragment.getCurrentSpaceId());
            default:
                return PlaceholderFragment.Companion.createWithLabel(feature.getName());
        }
    }

    /** Makes tab {@code index}'s content again and shows it. */
    public void refreshTab(int index) {
        fragment.showTab(index);
    }
}
