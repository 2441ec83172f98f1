/*
 * Binds members_list_fragment. The constructor resolves the included top bar, the recycler view
 * and the empty-state text from the root in one pass. Both inflate and bind build the object the
 * same way. The top bar is wrapped in a small holder that exposes only the included view's root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrino.android.R;

/** View binding of res/layout/members_list_fragment.xml. */
public final class MembersListFragmentBinding {
    /** The included top bar (the title component attaches to its root). */
    public static final class TopBar {
        private final View root;

        TopBar(View root) {
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }

    private final View rootView;
    public final TopBar topBarLayout;
    public final RecyclerView recyclerview;
    public final TextView emptyTextview;

    private MembersListFragmentBinding(View rootView) {
        this.rootView = rootView;
        // The include is found by its own id. If the id is absent, TopBar holds a null root and
        // its getRoot returns null rather than failing here.
        this.topBarLayout = new TopBar(rootView.findViewById(R.id.top_bar_layout));
        this.recyclerview = rootView.findViewById(R.id.recyclerview);
        this.emptyTextview = rootView.findViewById(R.id.empty_textview);
    }

    public View getRoot() {
        return rootView;
    }

    public static MembersListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater builds layout params from parent without attaching. The manual addView
        // below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.members_list_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static MembersListFragmentBinding bind(View rootView) {
        return new MembersListFragmentBinding(rootView);
    }
}
