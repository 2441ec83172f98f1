/*
 * Handles two click targets of a legacy edit component, chosen by the variant. Variant 0 passes a
 * click on the error text to the component's error-click handler. Any other variant clears the
 * text in the input field.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.ui.components.LegacyEditComponent;

public final class LegacyEditClickListener implements View.OnClickListener {
    // 0: error text clicked, otherwise: clear the input
    public final int variant;
    public final LegacyEditComponent component;

    public LegacyEditClickListener(LegacyEditComponent legacyEditComponent, int i) {
        this.variant = i;
        this.component = legacyEditComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                LegacyEditComponent legacyEditComponent = this.component;
                // The handler runs only when the field is enabled and currently has error text.
                // Any other click on the error text is ignored.
                if (legacyEditComponent.getModel().isEnabled() && legacyEditComponent.getModel().getHasErrorText()) {
                    MNCallback.safeInvoke(legacyEditComponent.getOnErrorClickHandler(), legacyEditComponent);
                    return;
                }
                return;
            default:
                this.component.getInputEditText().clear();
                return;
        }
    }
}
