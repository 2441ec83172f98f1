// Stand-in for com.google.android.flexbox.FlexWrap (Google's repository only): its constants.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;
    public static final int WRAP_REVERSE = 2;

    private FlexWrap() {}
}
