/*
 * Pages an avatar bar's recycler sideways by one visible width when a scroll button is clicked.
 * The step is the width of the recycler in the component's binding minus twice the component's
 * edge padding. Variant 0 scrolls by the negative step, which is back. Any other variant scrolls
 * by the positive step.
 */
package app.ui.bindings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.ui.components.AvatarBarComponent;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class AvatarBarScrollClickListener implements View.OnClickListener {
    // 0: scroll back by one page, otherwise: scroll forward
    public final int variant;
    public final MNRecyclerView recycler;
    public final AvatarBarComponent component;

    public AvatarBarScrollClickListener(MNRecyclerView mNRecyclerView, AvatarBarComponent avatarBarComponent, int i) {
        this.variant = i;
        this.recycler = mNRecyclerView;
        this.component = avatarBarComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AvatarBarComponent avatarBarComponent = this.component;
        RecyclerView recyclerView = this.recycler;
        switch (this.variant) {
            case 0:
                AvatarBarComponent.Companion companion = AvatarBarComponent.Companion;
                // Example: a binding recycler width of 1000 and an edge padding of 40 give a step
                // of 1000 - 2*40 = 920, so this calls smoothScrollBy(-920, 0).
                recyclerView.smoothScrollBy(-(avatarBarComponent.getBinding().recycler.getWidth() - ((Number) avatarBarComponent.edgePadding.getValue()).intValue() * 2), 0);
                return;
            default:
                AvatarBarComponent.Companion companion2 = AvatarBarComponent.Companion;
                // Same step with a positive x. The vertical offset is zero in both branches, so
                // only horizontal scrolling happens.
                recyclerView.smoothScrollBy(avatarBarComponent.getBinding().recycler.getWidth() - ((Number) avatarBarComponent.edgePadding.getValue()).intValue() * 2, 0);
                return;
        }
    }
}
