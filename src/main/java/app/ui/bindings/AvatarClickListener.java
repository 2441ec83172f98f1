/*
 * Passes a click on one avatar in a list to the owning component's model as an avatar-click
 * signal. Nothing is sent if clicks were disabled when the listener was built.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.data.models.shared.Avatar;

public final class AvatarClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and checked on each click. Changing it means attaching a new listener.
     */
    public final boolean clickDisabled;
    public final AvatarListItem item;
    public final Avatar avatar;

    public AvatarClickListener(boolean clickDisabled, AvatarListItem item, Avatar avatar) {
        this.clickDisabled = clickDisabled;
        this.item = item;
        this.avatar = avatar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!this.clickDisabled) {
            this.item.component.getModel().signalAvatarClick(this.avatar);
        }
    }
}
