/*
 * Runs a deferred avatar step for a PelnoRelComponent and picks the step from the kind given at
 * construction. The component and member are captured when the action is built. The action
 * therefore works on whatever avatar views the component holds at the moment runThrows is called.
 */
package app.pelnorel;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.ui.views.AsyncCircularImageView;

import java.io.Serializable;

/**
 * Avatar action run later for a PelnoRelComponent; kinds 0 and 1 load an avatar, any other
 * kind plays one.
 */
public final class PelnoRelAvatarAction
        implements MNAction, Serializable {

    public final int kind;
    public final PelnoRelComponent component;
    public final MemberData member;

    public PelnoRelAvatarAction(PelnoRelComponent pelnoRelComponent, MemberData memberData, int kind) {
        this.kind = kind;
        this.component = pelnoRelComponent;
        this.member = memberData;
    }

    @Override public final void runThrows() {
        MemberData memberData = this.member;
        PelnoRelComponent pelnoRelComponent = this.component;
        switch (kind) {
            case 0:
                PelnoRelComponent.Companion companion = PelnoRelComponent.Companion;
                AsyncCircularImageView asyncCircularImageView = pelnoRelComponent.avatarView;
                // If no single avatar view is attached yet, kinds 0 and 1 do nothing and return
                // quietly instead of failing.
                if (asyncCircularImageView != null) {
                    pelnoRelComponent.loadAvatar(memberData, asyncCircularImageView);
                    return;
                }
                return;
            case 1:
                PelnoRelComponent.Companion companion2 = PelnoRelComponent.Companion;
                AsyncCircularImageView asyncCircularImageView2 = pelnoRelComponent.avatarView;
                if (asyncCircularImageView2 != null) {
                    pelnoRelComponent.loadAvatar(memberData, asyncCircularImageView2);
                    return;
                }
                return;
            default:
                // Plays into the first entry of avatarViews, so that list must hold at least one
                // view when this kind runs.
                pelnoRelComponent.playAvatar(memberData, (AsyncCircularImageView) pelnoRelComponent.avatarViews.get(0));
                // The autoplay preference is cleared only after playAvatar returns. If playAvatar
                // throws, the flag keeps its old value.
                SharedPrefUtil.putBoolean("pref_autoplay_pelnorel", false);
                return;
        }
    }
}
