/*
 * Inflates or binds the hot-cold poll layout, exposing its ConstraintLayout root and two line
 * views. There is no one-argument inflate, so callers always state a parent and the attach flag.
 * bind casts the root and the constructor looks up the lines.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.syrino.android.R;

/** View binding of res/layout/component_poll_hot_cold.xml. */
public final class ComponentPollHotColdBinding {
    private final ConstraintLayout rootView;
    /**
     * These fields are filled by findViewById with no check, so either one is null if the layout
     * has no view with that id, and callers must allow for that.
     */
    public final View scaleLine;
    public final View markerLine;

    private ComponentPollHotColdBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.scaleLine = rootView.findViewById(R.id.scale_line);
        this.markerLine = rootView.findViewById(R.id.marker_line);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent is accepted only with attachToParent false, since a true flag calls addView on
     * the parent.
     */
    public static ComponentPollHotColdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_poll_hot_cold, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentPollHotColdBinding bind(View rootView) {
        // The cast throws ClassCastException unless the root is a ConstraintLayout, and it runs
        // before any child lookup.
        return new ComponentPollHotColdBinding((ConstraintLayout) rootView);
    }
}
