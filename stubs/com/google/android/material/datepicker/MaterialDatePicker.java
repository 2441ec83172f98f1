// Stands in for com.google.android.material.datepicker.MaterialDatePicker (Material Components,
// Google's repository only). Its obfuscated members used by the input-mode toggle's click:
// A = confirm button, y = input-mode toggle, n = input mode (0 calendar, 1 text),
// h() = the date selector, l(toggle) = update the toggle's description, k() = show the picker of
// the current mode.
package com.google.android.material.datepicker;

import android.widget.Button;

import com.google.android.material.internal.CheckableImageButton;

/** A date picker that switches between calendar and text input. */
public class MaterialDatePicker<S> {
    public static final int INPUT_MODE_CALENDAR = 0;
    public static final int INPUT_MODE_TEXT = 1;

    public final Button A;
    public final CheckableImageButton y;
    public int n = INPUT_MODE_CALENDAR;
    private final DateSelector<S> dateSelector;
    /** The input mode whose picker is shown. */
    public int shownMode = -1;

    public MaterialDatePicker(DateSelector<S> dateSelector, Button confirmButton, CheckableImageButton toggle) {
        this.dateSelector = dateSelector;
        this.A = confirmButton;
        this.y = toggle;
    }

    /** The date selector. */
    public DateSelector<S> h() { return dateSelector; }

    /** Describes what pressing [toggle] switches to. */
    public void l(CheckableImageButton toggle) {
        toggle.setContentDescription(toggle.isChecked() ? "Switch to calendar input mode" : "Switch to text input mode");
    }

    /** Shows the picker of input mode [n]. */
    public void k() { shownMode = n; }
}
