/*
 * Runs a stored action dispatcher when its view is clicked. Both variant branches call run on the
 * same dispatcher, so the variant does not change what a click does.
 */
package app.ui.bindings;

import android.view.View;

import app.actions2.ActionDispatcher;

public final class PendingActionClickListener implements View.OnClickListener {
    public final int variant;
    public final ActionDispatcher action;

    public PendingActionClickListener(ActionDispatcher actionDispatcher, int i) {
        this.variant = i;
        this.action = actionDispatcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.action.run();
                return;
            default:
                this.action.run();
                return;
        }
    }
}
