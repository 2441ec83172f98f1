// Stand-in for com.google.android.flexbox.FlexboxLayoutManager (Google's repository only): holds
// the flex settings its callers give; the RecyclerView stand-in lays its items out in a column.
package com.google.android.flexbox;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap = FlexWrap.NOWRAP;
    private int flexDirection = FlexDirection.ROW;
    private int alignItems = AlignItems.FLEX_START;
    private int justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexWrap() { return flexWrap; }

    public void setFlexWrap(int flexWrap) { this.flexWrap = flexWrap; }

    public int getFlexDirection() { return flexDirection; }

    public void setFlexDirection(int flexDirection) { this.flexDirection = flexDirection; }

    public int getAlignItems() { return alignItems; }

    public void setAlignItems(int alignItems) { this.alignItems = alignItems; }

    public int getJustifyContent() { return justifyContent; }

    public void setJustifyContent(int justifyContent) { this.justifyContent = justifyContent; }
}
