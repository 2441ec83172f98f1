/*
 * Wraps a dialog click handler. Invoking it runs the stored action and then, only if the flag is
 * set, dismisses the ActionDialog; all modes behave alike.
 */
package dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissingAction implements Function0 {
    public final int mode;
    public final Function0 action;
    public final boolean dismissAfterAction;
    public final ActionDialog dialog;

    /**
     * The mode comes last; it selects a branch, but every branch does the same work.
     */
    public DismissingAction(Function0 function0, boolean z, ActionDialog actionDialog, int i) {
        this.mode = i;
        this.action = function0;
        this.dismissAfterAction = z;
        this.dialog = actionDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The action runs before dismissal, so it executes while the dialog is still
                // showing. If it throws, the exception propagates and dismiss is never reached.
                this.action.invoke();
                if (this.dismissAfterAction) {
                    this.dialog.dismiss();
                }
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                if (this.dismissAfterAction) {
                    this.dialog.dismiss();
                }
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                if (this.dismissAfterAction) {
                    this.dialog.dismiss();
                }
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                if (this.dismissAfterAction) {
                    this.dialog.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}
