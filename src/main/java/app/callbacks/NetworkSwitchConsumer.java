/*
 * Handles menu interactions on the network switcher page as a serializable consumer. With mode 0
 * it takes a tapped MenuItemModel, marks it busy, and either closes the drawer or starts a switch
 * to the bound network through App, handing it a SwitchConsumer that holds the fragment and the
 * item. With any other mode it takes a MenuItemComponent and, when allowed, shows a confirmation
 * dialog whose Remove button carries the network and component onward. The fragment's
 * removeDialogShown flag is the state shared with the rest of the page.
 */
package app.callbacks;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.App;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.features.drawer.pages.SwitcherPageFragment;
import com.syrino.android.ui.components.MenuItemComponent;
import com.syrino.android.ui.components.MenuItemModel;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;

import settings.callbacks.SwitchableAction;
import app.dispatch2.SwitchedAction;

import java.io.Serializable;

public final class NetworkSwitchConsumer implements MNConsumer, Serializable {
    public final int mode;
    public final SwitcherPageFragment fragment;
    public final Network network;

    public NetworkSwitchConsumer(SwitcherPageFragment switcherPageFragment, Network network2, int i) {
        this.mode = i;
        this.fragment = switcherPageFragment;
        this.network = network2;
    }

    @Override
    public final void acceptThrows(Object obj) {
        switch (this.mode) {
            case 0:
                Network network2 = this.network;
                SwitcherPageFragment switcherPageFragment = this.fragment;
                // The argument must be a MenuItemModel whose data tag is a Long. Any other type
                // throws on the casts, and a null tag throws when it is unboxed.
                MenuItemModel menuItemModel = (MenuItemModel) obj;
                int i = SwitcherPageFragment.STABILITY_FLAGS;
                // The item is marked busy before the check below, so it is busy on both paths,
                // including the one that only closes the drawer.
                menuItemModel.markBusy();
                // Tapping the current network only closes the drawer
                if (((Long) menuItemModel.getDataTag()).longValue() == Network.current().getId()) {
                    switcherPageFragment.getDrawerHost().closeDrawer();
                    return;
                } else {
                    // The switch uses the bound network's id rather than the tag, and the
                    // SwitchConsumer in mode 1 receives the fragment and the busy item.
                    App.switchToNetwork(MBApplication.getMainActivity(), network2.getId(), new SwitchConsumer(switcherPageFragment, menuItemModel, 1));
                    return;
                }
            default:
                SwitcherPageFragment switcherPageFragment2 = this.fragment;
                Network network3 = this.network;
                MenuItemComponent menuItemComponent = (MenuItemComponent) obj;
                int i2 = SwitcherPageFragment.STABILITY_FLAGS;
                // The current network can't be removed, and only one confirmation dialog is shown at a time
                if (network3.getId() != Network.current().getId() && !switcherPageFragment2.removeDialogShown) {
                    // The flag is raised before the dialog is shown, and nothing in this class
                    // clears it, so a second dialog can open only after other code resets
                    // removeDialogShown.
                    switcherPageFragment2.removeDialogShown = true;
                    SmallDialogBuilder smallDialogBuilder = new SmallDialogBuilder();
                    MNString fromStringRes = MNString.fromStringRes(R.string.confirm_remove_network_template, network3.getName());
                    MNString fromStringRes2 = MNString.fromStringRes(R.string.remove_network_subtitle);
                    smallDialogBuilder.withTitle(fromStringRes).withSubtitle(fromStringRes2).withGutters(new ActionWithTitle(R.string.cancel, new SwitchableAction(switcherPageFragment2, 27)), new ActionWithTitle(R.string.remove, new SwitchedAction(switcherPageFragment2, network3, 13, menuItemComponent))).show();
                    return;
                }
                return;
        }
    }
}
