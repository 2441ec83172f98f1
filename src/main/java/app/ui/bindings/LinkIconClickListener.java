/*
 * Sends clicks on a link component's left or right icon to the matching optional consumer stored
 * in its model. Variant 0 uses the left-icon listener and any other variant the right-icon
 * listener. The chosen listener receives the model itself. If the listener is missing, the click
 * does nothing.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.LinkComponent;
import com.syrino.android.ui.components.LinkModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import kotlin.reflect.KProperty;

public final class LinkIconClickListener implements View.OnClickListener {
    // 0: left icon, otherwise: right icon
    public final int variant;
    public final LinkComponent component;

    public LinkIconClickListener(LinkComponent linkComponent, int i) {
        this.variant = i;
        this.component = linkComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseComponent baseComponent = this.component;
        switch (this.variant) {
            case 0:
                KProperty[] delegatedProperties = LinkComponent.$$delegatedProperties;
                // The listener is read from the model at click time, not at construction. A
                // listener set on the model after this object was attached still takes effect.
                MNConsumer leftIconClickListener = ((LinkModel) baseComponent.getModel()).getLeftIconClickListener();
                if (leftIconClickListener != null) {
                    // The model is fetched again here, so the consumer gets whatever getModel
                    // returns at the moment of the click.
                    leftIconClickListener.accept(baseComponent.getModel());
                }
                return;
            default:
                KProperty[] delegatedProperties2 = LinkComponent.$$delegatedProperties;
                MNConsumer rightIconClickListener = ((LinkModel) baseComponent.getModel()).getRightIconClickListener();
                if (rightIconClickListener != null) {
                    rightIconClickListener.accept(baseComponent.getModel());
                }
                return;
        }
    }
}
