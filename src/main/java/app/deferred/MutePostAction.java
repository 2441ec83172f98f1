/*
 * Starts muting or unmuting a post for the current user. It sets the shared progress counter to
 * 100 and shows a dark loading dialog. It then asks the current User to toggle the MUTE blacklist
 * entry for the post. The success action is a PostMoreMenuAction built from the same flag, post
 * and consumer.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.constants.BlacklistTypes;
import com.syrino.android.data.models.User;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.callbacks.MultiResultConsumer;

public final class MutePostAction implements MNAction, Serializable
{
    public final AtomicInteger         progress;
    public final PostCard              post;
    public final boolean               mute;
    public final MNConsumer consumer;

    public MutePostAction(AtomicInteger progress, PostCard post, boolean mute, MNConsumer consumer)
    {
        this.progress = progress;
        this.post = post;
        this.mute = mute;
        this.consumer = consumer;
    }

    @Override
    public void runThrows()
    {
        // The counter is the AtomicInteger passed in by the creator, so anyone holding that
        // instance sees the new value.
        progress.set(100);
        LoadingDialog.showDark();
        User.Companion.current().togglePostBlacklist(FragmentNavigator.INSTANCE.getSubscriptionHandler(), post.getPostId(), BlacklistTypes.MUTE, mute,
            new PostMoreMenuAction(mute, post, consumer),
            new MultiResultConsumer(23)
        );
    }
}
