/*
 * Sends a dismissal of the named prompt through NetworkPresenter after showing a dark loading
 * dialog. The modes differ only in the boolean flag they send: false for mode 0 and true for any
 * other value. The handler, success action and failure callback are passed through unchanged.
 * Nothing in this class closes the loading dialog.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

import app.chat.callbacks.MultiResultConsumer;

public final class DismissPromptAction implements MNAction, Serializable
{
    // 0 dismisses the prompt with false, anything else with true
    public final int                       mode;
    public final SubscriptionHandler       handler;
    public final String                    prompt;
    public final MNAction           action;
    public final MultiResultConsumer callback;

    public DismissPromptAction(SubscriptionHandler handler, String prompt, MNAction action, MultiResultConsumer callback, int mode)
    {
        this.mode = mode;
        this.handler = handler;
        this.prompt = prompt;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                // The loading dialog is shown before the request starts, so it covers the whole
                // asynchronous call.
                LoadingDialog.showDark();
                NetworkPresenter.dismissPrompt(
                    handler,
                    prompt,
                    false,
                    action,
                    callback
                );
                return;

            default:
                LoadingDialog.showDark();
                NetworkPresenter.dismissPrompt(
                    handler,
                    prompt,
                    true,
                    action,
                    callback
                );
                return;
        }
    }
}
