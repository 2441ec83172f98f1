/*
 * Wraps component_bundle_card and looks up seven child views by ID. The lookups happen in the
 * constructor rather than in bind, and none are checked. Any of those fields is therefore null
 * when its ID is absent from the layout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;

/** View binding of res/layout/component_bundle_card.xml. */
public final class ComponentBundleCardBinding {
    private final android.view.View rootView;
    public final FrameLayout header;
    public final ImageView image;
    public final ImageView playButton;
    public final BadgeView purchasedBadge;
    public final TextView name;
    public final CustomTextView pitch;
    public final ButtonView buyButton;

    /**
     * Because the lookups run on rootView here, a null root throws NullPointerException at the
     * first findViewById. A view of the wrong class under an ID throws ClassCastException at its
     * field assignment.
     */
    private ComponentBundleCardBinding(android.view.View rootView) {
        this.rootView = rootView;
        this.header = rootView.findViewById(R.id.header);
        this.image = rootView.findViewById(R.id.image);
        this.playButton = rootView.findViewById(R.id.play_button);
        this.purchasedBadge = rootView.findViewById(R.id.purchased_badge);
        this.name = rootView.findViewById(R.id.name);
        this.pitch = rootView.findViewById(R.id.pitch);
        this.buyButton = rootView.findViewById(R.id.buy_button);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentBundleCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentBundleCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_bundle_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentBundleCardBinding bind(View rootView) {
        // The cast to View accepts any root, and all lookups happen in the constructor.
        return new ComponentBundleCardBinding((android.view.View) rootView);
    }
}
