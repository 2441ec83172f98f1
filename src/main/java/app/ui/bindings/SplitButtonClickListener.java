/*
 * Sends clicks on either side of a split button to the component's primary or secondary click
 * listener. Variant 0 picks the primary side and any other value the secondary. The listener field
 * is read at click time. The click is dropped if that listener is null or the button's model
 * reports it disabled.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.ui.components.SplitButtonComponent;

public final class SplitButtonClickListener implements View.OnClickListener {
    // 0: primary side, otherwise: secondary side
    public final int variant;
    public final SplitButtonComponent component;

    public SplitButtonClickListener(SplitButtonComponent splitButtonComponent, int i) {
        this.variant = i;
        this.component = splitButtonComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SplitButtonComponent splitButton = this.component;
                // Example: with a primary listener set but isEnabled() false, nothing happens.
                // When both checks pass, the listener receives the component, not its model.
                if (splitButton.primaryClickListener != null && splitButton.model.isEnabled()) {
                    splitButton.primaryClickListener.accept(splitButton);
                    return;
                }
                return;
            default:
                SplitButtonComponent splitButton2 = this.component;
                // Same rule for the secondary side: a listener must be set and the model enabled.
                if (splitButton2.secondaryClickListener != null && splitButton2.model.isEnabled()) {
                    splitButton2.secondaryClickListener.accept(splitButton2);
                    return;
                }
                return;
        }
    }
}
