/*
 * Runs one option of a count selection dialog and hands a value to the consumer. Mode 0 passes a
 * CallbackDispatcher built on the dialog and leaves the dialog open. Modes 1 to 7 pass mode minus
 * one and then dismiss the dialog, and every other mode passes 7.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.dialogs.SmallDialog;

import java.io.Serializable;

import app.binding.CallbackDispatcher;

public final class CountSelectAction implements MNAction, Serializable
{
    // Selects which value is passed to the consumer
    public final int         mode;
    public final MNConsumer  consumer;
    public final SmallDialog dialog;

    public CountSelectAction(MNConsumer consumer, SmallDialog dialog, int mode)
    {
        this.mode = mode;
        this.consumer = consumer;
        this.dialog = dialog;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                // This is the only branch that does not dismiss, so the dialog stays visible for
                // whatever the dispatcher does next.
                consumer.accept(new CallbackDispatcher(dialog, 13));
                return;

            case 1:
                // Each numbered branch delivers mode minus one; for example, mode 4 gives 3. The
                // value is delivered before dismiss, so the consumer runs while the dialog is
                // still shown.
                consumer.accept(0);
                dialog.dismiss();
                return;

            case 2:
                consumer.accept(1);
                dialog.dismiss();
                return;

            case 3:
                consumer.accept(2);
                dialog.dismiss();
                return;

            case 4:
                consumer.accept(3);
                dialog.dismiss();
                return;

            case 5:
                consumer.accept(4);
                dialog.dismiss();
                return;

            case 6:
                consumer.accept(5);
                dialog.dismiss();
                return;

            case 7:
                consumer.accept(6);
                dialog.dismiss();
                return;

            // Mode 8, every larger value and any negative value all land here and deliver 7.
            default:
                consumer.accept(7);
                dialog.dismiss();
                return;
        }
    }
}
