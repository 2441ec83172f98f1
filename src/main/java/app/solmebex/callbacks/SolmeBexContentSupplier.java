/*
 * Supplies the fragment shown in a SolmeBex feature tab, built when invoke is called, with mode
 * choosing the tab. Mode 0 shows the conversation that matches the fragment's primary space, mode
 * 1 shows the post for the current space page, and any other mode shows the post for the current
 * event page. When the lookup finds nothing, each mode returns a spinner placeholder that carries
 * a SolmeBexRetryAction built from the same fragment and adapter.
 */
package app.solmebex.callbacks;

import com.syrino.android.app.models.spaces.features.api.EventPage;
import com.syrino.android.app.models.spaces.features.api.SpacePage;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.feed.models.Feed;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostDetailFragment;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;
import com.syrino.android.ui.screens.PlaceholderFragment;

import kotlin.jvm.functions.Function0;

public final class SolmeBexContentSupplier implements Function0 {
    public final int mode;
    public final FeatureTabAdapter viewModel;

    public SolmeBexContentSupplier(FeatureTabAdapter viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        final int mode = this.mode;
        final FeatureTabAdapter viewModel = this.viewModel;

        switch (mode) {
            case 0: {
                SolmeBexFragment fragment = viewModel.fragment;
                // The conversation is looked up by the id of the primary space context, so a
                // conversation that Conversations does not yet hold falls through to the
                // placeholder.
                Conversation conversation =
                        Conversations.findConversationById(fragment.getPrimarySpaceContext().getId());

                if (conversation != null) {
                    return SolmeBexFragment._access$selectCorrectSolmeBexConversationImplementation(
                            fragment, conversation);
                }
                // Uses the two-argument SolmeBexRetryAction constructor, while the other modes use
                // the three-argument one with 0 or 1 first.
                return PlaceholderFragment.Companion.createWithSpinner(
                new SolmeBexRetryAction(fragment, viewModel));
            }
            case 1: {
                // The state value is cast to SpacePage, so this mode needs spacePageState to hold
                // one; the value of its id is the key for the post card lookup.
                PostCard postCard = Feed.INSTANCE.getPostCard(
                        ((SpacePage) viewModel.spacePageState.getValue()).getId().getValue());
                SolmeBexFragment fragment = viewModel.fragment;
                if (postCard != null) {
                    return PostDetailFragment.Companion.createForSpacePage(
                            postCard, SolmeBexFragment._access$getSpacePageCommentId(fragment));
                }
                return PlaceholderFragment.Companion.createWithSpinner(
                        new SolmeBexRetryAction(0, viewModel, fragment));
            }
            default: {
                // Same lookup as mode 1 but read from eventPageState, and the retry action gets 1
                // in place of 0.
                PostCard postCard = Feed.INSTANCE.getPostCard(
                        ((EventPage) viewModel.eventPageState.getValue()).getId().getValue());
                SolmeBexFragment fragment = viewModel.fragment;
                if (postCard != null) {
                    return PostDetailFragment.Companion.createForEventPage(
                            postCard, SolmeBexFragment._access$getEventPageCommentId(fragment));
                }
                return PlaceholderFragment.Companion.createWithSpinner(
                        new SolmeBexRetryAction(1, viewModel, fragment));
            }
        }
    }
}
