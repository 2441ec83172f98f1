// Stands in for com.google.android.material.snackbar.Snackbar (Material Components, Google's
// repository only): a short message with an optional action.
package com.google.android.material.snackbar;

import android.view.View;

/** A bottom message bar with text and an optional action. */
public class Snackbar extends BaseTransientBottomBar<Snackbar> {
    private CharSequence text;
    private CharSequence actionText;
    private View.OnClickListener action;

    public Snackbar(CharSequence text) { this.text = text; }

    public CharSequence getText() { return text; }

    public Snackbar setText(CharSequence text) { this.text = text; return this; }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        this.actionText = text;
        this.action = listener;
        return this;
    }

    public CharSequence getActionText() { return actionText; }
}
