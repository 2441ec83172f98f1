/*
 * Drops the dropdown component's reference to its popup window when that popup is dismissed. The
 * field is null again after each dismissal this listener receives.
 */
package app.ui.bindings;

import android.widget.PopupWindow;

import com.syrino.android.ui.components.DropdownComponent;

public final class DropdownDismissListener implements PopupWindow.OnDismissListener {
    public final DropdownComponent dropdown;

    public DropdownDismissListener(DropdownComponent dropdownComponent) {
        this.dropdown = dropdownComponent;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.dropdown.popupWindow = null;
    }
}
