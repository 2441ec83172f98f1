/*
 * Blacklists a post card through DialogUtil, with mode choosing the reason: 0 for not interesting,
 * 1 for offensive and any other value for spam. The card, blacklist callback and consumer are
 * passed through unchanged, so an instance only fixes the blacklist type ahead of time.
 */
package app.deferred;

import app.async.BlacklistCallback;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.constants.BlacklistTypes;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

public final class PostBlacklistAction implements MNAction, Serializable
{
    // Selects the blacklist type
    public final int               mode;
    public final PostCard          card;
    public final BlacklistCallback blacklistCallback;
    public final MNConsumer        consumer;

    public PostBlacklistAction(PostCard card, BlacklistCallback blacklistCallback, MNConsumer consumer, int mode)
    {
        this.mode = mode;
        this.card = card;
        this.blacklistCallback = blacklistCallback;
        this.consumer = consumer;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                DialogUtil.blacklistPost(card, BlacklistTypes.NOT_INTERESTING, blacklistCallback, consumer);
                return;

            case 1:
                DialogUtil.blacklistPost(card, BlacklistTypes.OFFENSIVE, blacklistCallback, consumer);
                return;

            // Any mode other than 0 or 1, including negative values, is treated as spam.
            default:
                DialogUtil.blacklistPost(card, BlacklistTypes.SPAM, blacklistCallback, consumer);
                return;
        }
    }
}
