/*
 * Drives the follow, unfollow, unblock and block flows for one person, with mode choosing the
 * step. Request modes send a network call and pass a new instance of this class as the success
 * action: 0 leads to 7, 1 to 5, 2 to 4, and 6 to 8. Mode 3 builds a confirm dialog whose block
 * button is mode 6, so blocking starts only after the user confirms. Completion modes log, or else
 * close the loading dialog, mark feeds stale and show a toast. They then report "FOLLOW" or
 * "BLOCK" to the callback.
 */
package app.deferred;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.feed.models.Feed;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialog;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;

import java.io.Serializable;

import app.chat.callbacks.MultiResultConsumer;
import app.handlers2.DialogResultAction;
import timber.log.Timber;

public final class MemberRelationAction implements MNAction, Serializable
{
    // Selects which follow / block step runThrows performs
    public final int mode;
    public final Person person;
    public final MNConsumer callback;

    public MemberRelationAction(Person person, MNConsumer callback, int mode)
    {
        this.mode = mode;
        this.person = person;
        this.callback = callback;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                {
                    Timber.Forest.d("Unfollow Selected");
                    SubscriptionHandler subscriptionHandle = FragmentNavigator.INSTANCE.getSubscriptionHandler();

                    // The success action is a mode 7 instance sharing the same person and
                    // callback, so the completion log and callback run only after the unfollow
                    // succeeds. Failures go to FailureCallback(0) instead.
                    NetworkPresenter.unFollowUser(subscriptionHandle, person.getId(),
                        new MemberRelationAction(person, callback, 7), new FailureCallback(0));
                }

                return;

            case 1:
                {
                    Timber.Forest.d("Follow Selected");
                    SubscriptionHandler subscriptionHandle = FragmentNavigator.INSTANCE.getSubscriptionHandler();

                    // On success this leads to mode 5. Unlike unfollow, failures here go to a
                    // MultiResultConsumer.
                    NetworkPresenter.followUser(subscriptionHandle, person.getId(),
                        new MemberRelationAction(person, callback, 5), new MultiResultConsumer(24));
                }

                return;

            case 2:
                {
                    SubscriptionHandler subscriptionHandle = FragmentNavigator.INSTANCE.getSubscriptionHandler();
                    // On success this leads to mode 4, which shows the unblocked toast and reports
                    // BLOCK.
                    NetworkPresenter.unBlacklistMember(subscriptionHandle, person.getId(),
                        new MemberRelationAction(person, callback, 4),
                        new MultiResultConsumer(22)
                    );
                }

                return;

            case 3:
                {
                    Timber.Forest.d("Block Selected");
                    // Builds a two-button dialog whose title is filled from a template with the
                    // person's first name.
                    SmallDialogBuilder builder = new SmallDialogBuilder(new SmallDialog());

                    builder.withTitle(MNString.Companion.fromStringRes(R.string.block_member_title_question_template, new Object[] {
                        person.getFirstName()
                    }));

                    builder.withSubtitle(R.string.block_member_subtitle);

                    // The cancel button wraps a DialogResultAction and never touches the callback.
                    // Only the block button, a mode 6 instance, continues the flow.
                    builder.withGutters(
                        new ActionWithTitle(R.string.cancel, new DialogResultAction(8, new MultiResultConsumer(28))),
                        new ActionWithTitle(R.string.block, new MemberRelationAction(person, callback, 6))
                    );

                    builder.show();
                }

                return;

            case 4:
                {
                    LoadingDialog.close();
                    Feed.markAllStale();
                    ToastUtil.Companion.showNeutral(MNString.Companion.fromStringRes(
                        R.string.you_have_unblocked_member_template,
                            person.getFirstName()));

                    MNCallback.safeInvoke(callback, "BLOCK");
                }

                return;

            case 5:
                Timber.Forest.d(kotlin.reflect.jvm.internal.impl.serialization.deserialization.d_2.g(person.getId(),
                    "Successfully followed user "));
                // Follow and unfollow both report the same "FOLLOW" string, so the callback cannot
                // tell them apart from the value alone.
                MNCallback.safeInvoke(callback, "FOLLOW");
                return;

            case 6:
                {
                    // The loading dialog shown here is closed by mode 8 after a successful block,
                    // so these two steps are paired.
                    LoadingDialog.showDark();
                    SubscriptionHandler subscriptionHandle = FragmentNavigator.INSTANCE.getSubscriptionHandler();
                    NetworkPresenter.blacklistMember(subscriptionHandle, person.getId(),
                        new MemberRelationAction(person, callback, 8),
                        new FailureCallback(2)
                    );
                }

                return;

            case 7:
                Timber.Forest.d(kotlin.reflect.jvm.internal.impl.serialization.deserialization.d_2.g(person.getId(),
                    "Successfully unfollowed user "));
                MNCallback.safeInvoke(callback, "FOLLOW");
                return;

            // Reached by mode 8 after a successful block, and by any mode not listed above. It
            // mirrors mode 4 but shows the blocked message.
            default:
                {
                    LoadingDialog.close();
                    Feed.markAllStale();

                    ToastUtil.Companion.showNeutral(
                        MNString.Companion.fromStringRes(R.string.you_have_blocked_member_template,
                        person.getFirstName()));

                    MNCallback.safeInvoke(callback, "BLOCK");
                }

                return;
        }

    }
}
