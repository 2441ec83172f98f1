/*
 * Runs a stored action when a dialog is dismissed and ignores the Intent it receives. Modes 0 and
 * 8 run the action unconditionally, so it must be non-null for them. Every other mode skips a null
 * action.
 */
package app.deferred;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

public final class DismissCallbackListener implements OnDialogDismissListener
{
    // Selects whether the action is null-checked before running
    public final int      mode;
    public final MNAction action;

    public DismissCallbackListener(int mode, MNAction action)
    {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public void onDismiss(Intent intent)
    {
        switch (mode)
        {
            case 0:
            case 8:
                action.run();
                return;

            default:
                if (action != null) {
                    action.run();
                }
                return;
        }
    }
}
