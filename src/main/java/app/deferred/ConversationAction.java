/*
 * Deferred action bound to one conversation id. Mode 0 asks NetworkPresenter to archive the
 * conversation, with a DialogResultAction wrapping the callback as the success path and a
 * MultiResultConsumer as the failure path. Any other mode cleans up a terminated session locally
 * and reports success to the callback at once.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.managers.AppSessionResult;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;

import java.io.Serializable;

import app.chat.callbacks.MultiResultConsumer;
import app.handlers2.DialogResultAction;
import timber.log.Timber;

public final class ConversationAction implements MNAction, Serializable
{
    // 0 archives the conversation, anything else finishes a terminated session
    public final int mode;
    public final long conversationId;
    public final MNConsumer callback;

    public ConversationAction(long conversationId, MNConsumer callback, int mode)
    {
        this.mode = mode;
        this.conversationId = conversationId;
        this.callback = callback;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                // Archiving is asynchronous, so the callback is reached only later through the
                // DialogResultAction, not from this method.
                NetworkPresenter.archiveConversation(
                    FragmentNavigator.INSTANCE.getSubscriptionHandler(),
                    conversationId,
                    new DialogResultAction(11, callback),
                    new MultiResultConsumer(29)
                );
                return;

            default:
                {
                    Timber.Forest.d("Session Successfully Terminated!");
                    // Cleanup runs before the callback is notified, so whatever the callback does
                    // next already sees the terminated session removed.
                    AppSession.INSTANCE.cleanUpTerminatedSession(conversationId);

                    MNCallback.safeInvoke(callback, AppSessionResult.Companion.success());
                }

                return;
        }

    }
}
