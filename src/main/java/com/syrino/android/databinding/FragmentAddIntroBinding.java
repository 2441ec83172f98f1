/*
 * Inflates or wraps the fragment_add_intro layout and exposes a title bar, a text input and a
 * button, all of the app's own view classes. bind looks up top_bar_layout, intro_edittext and
 * ai_generator_button in that order. It throws a NullPointerException naming the first missing id,
 * so a built instance always has every field set. The constructor only stores its arguments, and
 * the root must be a LinearLayout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/fragment_add_intro.xml. */
public final class FragmentAddIntroBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout;
    public final com.syrino.android.ui.views.CustomEditText introEdittext;
    public final com.syrino.android.ui.views.ButtonView aiGeneratorButton;

    private FragmentAddIntroBinding(android.widget.LinearLayout rootView, com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout, com.syrino.android.ui.views.CustomEditText introEdittext, com.syrino.android.ui.views.ButtonView aiGeneratorButton) {
        this.rootView = rootView;
        this.topBarLayout = topBarLayout;
        this.introEdittext = introEdittext;
        this.aiGeneratorButton = aiGeneratorButton;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAddIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAddIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches the view. The root returned is the inflated view, and it
        // is attached below only when asked.
        View root = inflater.inflate(R.layout.fragment_add_intro, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentAddIntroBinding bind(View rootView) {
        // The lookup's generic result is cast to SelfBalancingTitleLayout on assignment. A view
        // with this id but another class therefore throws ClassCastException rather than reaching
        // the null check.
        com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout = rootView.findViewById(R.id.top_bar_layout);
        if (topBarLayout == null) throw new NullPointerException("Missing required view with ID: top_bar_layout");
        com.syrino.android.ui.views.CustomEditText introEdittext = rootView.findViewById(R.id.intro_edittext);
        if (introEdittext == null) throw new NullPointerException("Missing required view with ID: intro_edittext");
        com.syrino.android.ui.views.ButtonView aiGeneratorButton = rootView.findViewById(R.id.ai_generator_button);
        if (aiGeneratorButton == null) throw new NullPointerException("Missing required view with ID: ai_generator_button");
        return new FragmentAddIntroBinding((android.widget.LinearLayout) rootView, topBarLayout, introEdittext, aiGeneratorButton);
    }
}
