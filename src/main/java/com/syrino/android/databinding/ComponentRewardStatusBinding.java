/*
 * Inflates or wraps the reward status layout and returns its root view. Every path ends in bind,
 * which rejects a null root before storing it, so getRoot never returns null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_reward_status.xml (its callers use the root only). */
public final class ComponentRewardStatusBinding {
    private final View rootView;

    private ComponentRewardStatusBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentRewardStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent gives the root matching layout parameters during inflation. The root is attached
     * only when the flag is true, which needs a non-null parent.
     */
    public static ComponentRewardStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_reward_status, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentRewardStatusBinding bind(View rootView) {
        // A null root throws a NullPointerException with the message "rootView" here, not later
        // when a caller uses getRoot.
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentRewardStatusBinding(rootView);
    }
}
