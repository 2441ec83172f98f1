/*
 * Flips a collapsible container between expanded and collapsed when clicked. It passes the
 * negation of the model's current expanded state to the component's toggleExpansion. Both variant
 * branches run this same toggle, so the variant value does not change what a click does.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.ui.components.CollapsibleContainerComponent;
import com.syrino.android.ui.components.CollapsibleContainerModel;

public final class CollapsibleToggleClickListener implements View.OnClickListener {
    public final int variant;
    public final CollapsibleContainerComponent component;

    public CollapsibleToggleClickListener(CollapsibleContainerComponent collapsibleContainerComponent, int i) {
        this.variant = i;
        this.component = collapsibleContainerComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CollapsibleContainerComponent collapsibleContainerComponent = this.component;
        switch (this.variant) {
            case 0:
                CollapsibleContainerComponent.Companion companion = CollapsibleContainerComponent.Companion;
                // Example: if the model reports expanded true, toggleExpansion(false) is called.
                // The next click reads isExpanded again, so clicks alternate only if the model
                // reflects each change.
                collapsibleContainerComponent.toggleExpansion(!((CollapsibleContainerModel) collapsibleContainerComponent.getModel()).isExpanded());
                return;
            default:
                CollapsibleContainerComponent.Companion companion2 = CollapsibleContainerComponent.Companion;
                collapsibleContainerComponent.toggleExpansion(!((CollapsibleContainerModel) collapsibleContainerComponent.getModel()).isExpanded());
                return;
        }
    }
}
