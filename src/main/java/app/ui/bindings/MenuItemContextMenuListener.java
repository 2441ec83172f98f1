/*
 * Turns the creation of a context menu on a menu item's view, which Android triggers on a long
 * press, into a long-click signal on the item's model. The menu, view and menu-info arguments are
 * not used, so no entries are added to the context menu here.
 */
package app.ui.bindings;

import android.view.ContextMenu;
import android.view.View;

import com.syrino.android.ui.components.MenuItemComponent;

public final class MenuItemContextMenuListener implements View.OnCreateContextMenuListener {
    public final MenuItemComponent menuItem;

    public MenuItemContextMenuListener(MenuItemComponent menuItemComponent) {
        this.menuItem = menuItemComponent;
    }

    @Override // android.view.View.OnCreateContextMenuListener
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        MenuItemComponent menuItemComponent = this.menuItem;
        menuItemComponent.getModel().signalLongClickListener(menuItemComponent);
    }
}
