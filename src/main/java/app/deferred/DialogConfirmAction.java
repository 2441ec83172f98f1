/*
 * Runs a wrapped action together with a dialog step, in an order set by mode. The two-argument
 * constructor fixes mode 0, which runs the action only when it is non-null and then dismisses.
 * Modes 1 and 2 re-enable dismissal before running, and other modes dismiss first and then run.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.dialogs.SmallDialog;

import java.io.Serializable;

public final class DialogConfirmAction implements MNAction, Serializable
{
    // Selects which behaviour runThrows performs
    public final int         mode;
    public final SmallDialog dialog;
    public final MNAction    action;

    public DialogConfirmAction(MNAction action, SmallDialog dialog)
    {
        this.mode = 0;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                if (action != null) {
                    action.run();
                }

                dialog.dismiss();
                return;

            case 1:
            case 2:
                dialog.enableDismiss(true);
                // From here on the action must be non-null, because only mode 0 tolerates a null
                // action.
                action.run();
                return;

            default:
                dialog.dismiss();
                action.run();
                return;
        }
    }

    public DialogConfirmAction(SmallDialog dialog, MNAction action, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
        this.action = action;
    }
}
