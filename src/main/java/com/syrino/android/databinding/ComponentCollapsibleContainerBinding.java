/*
 * Binds the collapsible container layout, whose root must be a LinearLayout holding a title, a
 * summary, a toggle image and an expanded container. bind looks up all four by id and rejects the
 * view unless every one is present, so a constructed binding never has a null field. The private
 * constructor only stores what bind has already validated.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_collapsible_container.xml. */
public final class ComponentCollapsibleContainerBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.CustomTextView headerTitle;
    public final com.syrino.android.ui.views.CustomTextView headerSummary;
    public final android.widget.ImageView headerToggle;
    public final android.widget.LinearLayout expandedContainer;

    private ComponentCollapsibleContainerBinding(android.widget.LinearLayout rootView, com.syrino.android.ui.views.CustomTextView headerTitle, com.syrino.android.ui.views.CustomTextView headerSummary, android.widget.ImageView headerToggle, android.widget.LinearLayout expandedContainer) {
        this.rootView = rootView;
        this.headerTitle = headerTitle;
        this.headerSummary = headerSummary;
        this.headerToggle = headerToggle;
        this.expandedContainer = expandedContainer;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentCollapsibleContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentCollapsibleContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false leaves attaching to the flag. If
        // attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.component_collapsible_container, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups run in field order and stop at the first missing id. For example, with both
     * header_summary and header_toggle absent, the exception names only header_summary.
     */
    public static ComponentCollapsibleContainerBinding bind(View rootView) {
        com.syrino.android.ui.views.CustomTextView headerTitle = rootView.findViewById(R.id.header_title);
        if (headerTitle == null) throw new NullPointerException("Missing required view with ID: header_title");
        com.syrino.android.ui.views.CustomTextView headerSummary = rootView.findViewById(R.id.header_summary);
        if (headerSummary == null) throw new NullPointerException("Missing required view with ID: header_summary");
        android.widget.ImageView headerToggle = rootView.findViewById(R.id.header_toggle);
        if (headerToggle == null) throw new NullPointerException("Missing required view with ID: header_toggle");
        android.widget.LinearLayout expandedContainer = rootView.findViewById(R.id.expanded_container);
        if (expandedContainer == null) throw new NullPointerException("Missing required view with ID: expanded_container");
        // The root cast comes after the child checks. A non-LinearLayout root whose children are
        // all present therefore fails here with ClassCastException rather than
        // NullPointerException.
        return new ComponentCollapsibleContainerBinding((android.widget.LinearLayout) rootView, headerTitle, headerSummary, headerToggle, expandedContainer);
    }
}
