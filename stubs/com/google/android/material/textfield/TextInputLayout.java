// Stands in for Material Components (Google's repository only): TextInputLayout. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.textfield;

import android.content.Context;
import android.text.Editable;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context context) { super(context); }
    /** Counts the characters of the text. */
    public interface LengthCounter { int countLength(Editable text); }
}
