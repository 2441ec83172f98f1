// Stands in for an obfuscated class of Material Components (com.google.android.material.sidesheet.a,
// the side sheet dialog): j = cancelable, k = cancel on touch outside, l = k was read from the theme.
package com.google.android.material.sidesheet;

import android.app.Dialog;
import android.content.Context;

/** A dialog holding a side sheet. */
public class a_2 extends Dialog {
    public boolean j = true;
    public boolean k = true;
    public boolean l;

    public a_2(Context context) { super(context); }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        j = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        k = cancel;
        l = true;
    }
}
