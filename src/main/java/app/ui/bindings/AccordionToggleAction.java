/*
 * Expands or collapses an accordion host as a runnable, serializable action, then calls its
 * listeners. Variant 0 sets the host's expanded flag and calls its expand listener. Any other
 * variant clears the host's child views, unsets the flag and calls its collapse listener. In both
 * paths the host's own listener runs before the optional completion action.
 */
package app.ui.bindings;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.ui.components.AccordionHostComponent;

import java.io.Serializable;

public final class AccordionToggleAction implements MNAction, Serializable {
    // 0: expand, otherwise: collapse
    public final int variant;
    public final AccordionHostComponent component;
    public final MNAction onComplete;

    public AccordionToggleAction(AccordionHostComponent accordionHostComponent, MNAction mNAction, int i) {
        this.variant = i;
        this.component = accordionHostComponent;
        this.onComplete = mNAction;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.variant) {
            case 0:
                AccordionHostComponent accordion = this.component;
                // The flag changes before the expand listener runs, so a listener that reads the
                // host it receives sees the new state.
                accordion.expanded = true;
                MNCallback.safeInvoke(accordion.expandListener, accordion);
                MNCallback.safeInvoke(this.onComplete);
                return;
            default:
                AccordionHostComponent accordion2 = this.component;
                // Child views are removed first, before the flag flips and before any callback
                // runs.
                accordion2.clearChildrenViews();
                accordion2.expanded = false;
                MNCallback.safeInvoke(accordion2.collapseListener, accordion2);
                MNCallback.safeInvoke(this.onComplete);
                return;
        }
    }
}
