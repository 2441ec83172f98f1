/*
 * Opens the component's dropdown when its view is clicked. The variant is stored, but both
 * branches call openDropdown on the same component. Every instance therefore does the same thing
 * whatever variant it was given. All opening logic lives in the component itself.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.ui.components.DropdownComponent;

public final class DropdownClickListener implements View.OnClickListener {
    public final int variant;
    public final DropdownComponent component;

    public DropdownClickListener(DropdownComponent dropdownComponent, int i) {
        this.variant = i;
        this.component = dropdownComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DropdownComponent dropdownComponent = this.component;
        switch (this.variant) {
            case 0:
                DropdownComponent.Companion companion = DropdownComponent.Companion;
                dropdownComponent.openDropdown();
                return;
            default:
                DropdownComponent.Companion companion2 = DropdownComponent.Companion;
                dropdownComponent.openDropdown();
                return;
        }
    }
}
