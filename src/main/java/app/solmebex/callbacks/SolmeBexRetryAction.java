/*
 * Each mode picks where the data comes from. Mode -1 refreshes the shared Conversations and makes
 * the selected tab again once that finishes. Mode 0 and every other mode read the page from
 * FeatureTabAdapter's state flows, which createFragment filled before it gave out the tab. They
 * fetch that page's post, store it in Feed, and then make the tab again.
 */
package app.solmebex.callbacks;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.features.api.EventPage;
import com.syrino.android.app.models.spaces.features.api.SpacePage;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.feed.models.Feed;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;
import com.syrino.android.ui.screens.PlaceholderFragment;

import java.io.Serializable;

/**
 * Runs when a tab's spinner placeholder shows because its data was missing: it loads that data
 * (mode -1 the conversations, 0 the space page's post, 1 the event page's post), then makes the
 * selected tab again.
 */
public final class SolmeBexRetryAction implements MNConsumer<PlaceholderFragment>, Serializable {
    public final int mode;
    public final FeatureTabAdapter viewModel;
    public final SolmeBexFragment fragment;

    /**
     * Without a mode, the action falls back to -1, the conversations reload.
     */
    public SolmeBexRetryAction(SolmeBexFragment fragment, FeatureTabAdapter viewModel) {
        this(-1, viewModel, fragment);
    }

    public SolmeBexRetryAction(int mode, FeatureTabAdapter viewModel, SolmeBexFragment fragment) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public void acceptThrows(PlaceholderFragment placeholder) {
        switch (mode) {
            case -1:
                Conversations.INSTANCE.refresh(() -> fragment.refreshSelectedTab());
                return;
            case 0: {
                SpacePage page = viewModel.spacePageState.getValue();
                // When the page is null, nothing is fetched and the tab is not made again.
                if (page != null) loadPost(page.getId().getValue());
                return;
            }
            // This branch takes every mode except -1 and 0, mode 1 included.
            default: {
                EventPage page = viewModel.eventPageState.getValue();
                if (page != null) loadPost(page.getId().getValue());
            }
        }
    }

    private void loadPost(long postId) {
        NetworkPresenter.INSTANCE.getPost(fragment, postId, post -> {
            // The card is stored before the refresh so the tab, once made again, finds the post it
            // lacked.
            Feed.INSTANCE.storeCard(new PostCard(post), false);
            fragment.refreshSelectedTab();
        }, null);
    }
}
