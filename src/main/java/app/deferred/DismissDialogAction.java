/*
 * Dismisses a dialog, with extra steps chosen by mode. Mode 1 shows a dark loading dialog and
 * starts FCM initialization on the main activity. Its success action is a mode 0 instance, which
 * closes the loading dialog and then dismisses the same dialog. Mode 2 logs a cancel before
 * dismissing, and other modes only dismiss.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialog;

import java.io.Serializable;

import app.chat.callbacks.MultiResultConsumer;
import timber.log.Timber;

public final class DismissDialogAction implements MNAction, Serializable
{
    // Selects which behaviour runThrows performs
    public final int         mode;
    public final SmallDialog dialog;

    public DismissDialogAction(SmallDialog dialog, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                LoadingDialog.close();
                dialog.dismiss();
                return;

            case 1:
                LoadingDialog.showDark();
                MBApplication.getMainActivity().initializeFCM(new DismissDialogAction(dialog, 0), new MultiResultConsumer(15));
                return;

            case 2:
                Timber.Forest.d("Cancel Selected");
                dialog.dismiss();
                return;

            default:
                dialog.dismiss();
                return;
        }
    }
}
