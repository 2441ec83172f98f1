/*
 * Wraps only the root of the inflated splash_fragment_mighty layout, without looking up children.
 * Inflation always runs through bind, which rejects a null root with NullPointerException.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/splash_fragment_mighty.xml (its callers use the root only). */
public final class SplashFragmentMightyBinding {
    private final View rootView;

    private SplashFragmentMightyBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static SplashFragmentMightyBinding inflate(LayoutInflater inflater) {
        // Inflates standalone with a null parent and no attaching, so the caller decides where the
        // root goes.
        return inflate(inflater, null, false);
    }

    public static SplashFragmentMightyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.splash_fragment_mighty, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SplashFragmentMightyBinding bind(View rootView) {
        // Guarding here means a null view fails at bind time with a named message rather than
        // later.
        if (rootView == null) throw new NullPointerException("rootView");
        return new SplashFragmentMightyBinding(rootView);
    }
}
