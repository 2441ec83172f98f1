/*
 * Binds the composer toolbar option menu layout, which holds a view animator, an options list and
 * an undo button, all found by id when the binding is constructed. Only the three-argument inflate
 * exists, so callers supply the parent and the attach flag.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import com.syrino.android.R;

/** View binding of res/layout/component_composer_toolbar_option_menu.xml. */
public final class ComponentComposerToolbarOptionMenuBinding {
    private final View rootView;
    public final ViewAnimator menuViewAnimator;
    public final LinearLayout optionsList;
    public final TextView undoButton;

    /**
     * Lookups are unchecked, so any id missing from the layout leaves its field null.
     */
    private ComponentComposerToolbarOptionMenuBinding(View rootView) {
        this.rootView = rootView;
        menuViewAnimator = rootView.findViewById(R.id.menu_view_animator);
        optionsList = rootView.findViewById(R.id.options_list);
        undoButton = rootView.findViewById(R.id.undo_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentComposerToolbarOptionMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_composer_toolbar_option_menu, parent, false);
        // Attaching happens only here, and only with a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentComposerToolbarOptionMenuBinding bind(View rootView) {
        return new ComponentComposerToolbarOptionMenuBinding(rootView);
    }
}
