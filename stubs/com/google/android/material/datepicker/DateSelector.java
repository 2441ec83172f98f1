// Stands in for com.google.android.material.datepicker.DateSelector (Material Components, Google's
// repository only): what a date picker selects (a day or a range).
package com.google.android.material.datepicker;

/** The selection of a date picker. */
public interface DateSelector<S> {
    /** The selection so far, or null. */
    S getSelection();

    /** True when the selection can be confirmed (a range needs both ends). */
    boolean isSelectionComplete();
}
