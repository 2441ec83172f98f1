// Stand-in for androidx.recyclerview.widget.RecyclerView (Google's repository only): a list view
// that creates and binds a holder for every item of its adapter, lays the items out in a row or a
// column (as its LinearLayoutManager says), scrolls, and makes and binds them again at its next
// layout after the adapter is notified.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private float lastTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) this.adapter.attached.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.attached.add(this);
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) this.layoutManager.recyclerView = null;
        this.layoutManager = layoutManager;
        if (layoutManager != null) layoutManager.recyclerView = this;
        requestLayout();
    }

    /** The adapter position of the item shown by [child], or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) return holder.position;
        }
        return NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        // Same as the adapter position here; in RecyclerView the two can differ while adapter
        // updates wait for the next layout.
        return getChildAdapterPosition(child);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) return holder;
        }
        return null;
    }

    /**
     * The first (or last) item position within the visible part of the list; with [completely]
     * only items wholly inside count. NO_POSITION when none is.
     */
    int findVisiblePosition(boolean first, boolean completely) {
        boolean vertical = isVertical();
        int start = vertical ? getScrollY() : getScrollX();
        int end = start + (vertical ? getHeight() : getWidth());
        int found = NO_POSITION;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            int a = vertical ? child.getTop() : child.getLeft();
            int b = vertical ? child.getBottom() : child.getRight();
            boolean visible = completely ? (a >= start && b <= end) : (b > start && a < end);
            if (!visible) continue;
            if (first) return holder.position;
            found = holder.position;
        }
        return found;
    }

    /** Scrolls so that the item at [position] starts [offset] pixels from the list's start. */
    void scrollToPositionWithOffset(int position, int offset) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        View child = holder.itemView;
        scrollOffsetTo((isVertical() ? child.getTop() : child.getLeft()) - offset);
    }

    private boolean stackFromEnd() {
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getStackFromEnd();
    }

    /**
     * The flag is dropped here; RecyclerView keeps it so that changes to item contents need not
     * relayout the list's own size.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    private final List<ItemDecoration> decorations = new ArrayList<>();

    /** Keeps [decor]; this stand-in lays items out without decoration offsets. */
    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
    }

    public void removeItemDecoration(ItemDecoration decor) {
        decorations.remove(decor);
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // The holder list has one entry per adapter item, so any position in range gives a holder;
        // RecyclerView gives null for items that are not laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    /** An item not bound or laid out yet (as before a rebuild) is scrolled to at the next layout, as RecyclerView does. */
    public void scrollToPosition(int position) {
        if (findViewHolderForAdapterPosition(position) != null && !isLayoutRequested()) scrollToLaidOut(position);
        else { pendingScrollPosition = position; requestLayout(); }
    }

    private int pendingScrollPosition = NO_POSITION;

    private void scrollToLaidOut(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        View child = holder.itemView;
        scrollOffsetTo(isVertical() ? child.getTop() : child.getLeft());
    }

    public void smoothScrollToPosition(int position) {
        // Jumps at once; RecyclerView animates the scroll through its layout manager.
        scrollToPosition(position);
    }

    private boolean isVertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() != HORIZONTAL;
    }

    /** The items are made again at the next layout, after what the adapter holds then, as RecyclerView binds at layout. */
    void rebuild() {
        // A list shown at its end (rows added above it, as a chat's older page) stays at its end, as RecyclerView's anchor keeps it.
        boolean atEnd = getScrollY() > 0 && getScrollY() >= contentLength() - getHeight();
        pendingScrollToEnd = stackFromEnd() || atEnd;
        stale = true;
        requestLayout();
        invalidate();
    }

    private boolean stale;

    /** Creates and binds a holder for every item, in order. */
    @SuppressWarnings("unchecked")
    private void build() {
        // Unlike RecyclerView, which creates holders only for items on screen and recycles them,
        // this stub makes a new holder for every item at each rebuild. As a result, a holder's
        // index in the list equals its adapter position.
        stale = false;
        removeAllViews();
        holders.clear();
        Adapter<ViewHolder> adapter = (Adapter<ViewHolder>) this.adapter;
        if (adapter == null) return;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = adapter.onCreateViewHolder(this, type);
            holder.position = position;
            holder.itemViewType = type;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private boolean pendingScrollToEnd;

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        Adapter<ViewHolder> adapter = (Adapter<ViewHolder>) this.adapter;
        if (adapter == null) return;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null || holder.itemViewType != adapter.getItemViewType(position)) {
            rebuild();
            return;
        }
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return isVertical()
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (stale) build();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int along = 0;
        int across = 0;
        boolean vertical = isVertical();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (vertical) {
                measureChild(child, widthMeasureSpec, free);
                along += child.getMeasuredHeight();
                across = Math.max(across, child.getMeasuredWidth());
            } else {
                measureChild(child, free, heightMeasureSpec);
                along += child.getMeasuredWidth();
                across = Math.max(across, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(vertical ? across : along, widthMeasureSpec),
                resolveSize(vertical ? along : across, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int offset = 0;
        if (stackFromEnd()) {
            // Items sit at the end of the list when they do not fill it.
            int length = 0;
            for (int i = 0; i < getChildCount(); i++) {
                length += vertical ? getChildAt(i).getMeasuredHeight() : getChildAt(i).getMeasuredWidth();
            }
            offset = Math.max(0, (vertical ? b - t : r - l) - length);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (vertical) {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
                offset += child.getMeasuredHeight();
            } else {
                child.layout(offset, 0, offset + child.getMeasuredWidth(), child.getMeasuredHeight());
                offset += child.getMeasuredWidth();
            }
        }
        if (pendingScrollToEnd) {
            pendingScrollToEnd = false;
            scrollOffsetTo(Integer.MAX_VALUE);
        }
        if (pendingScrollPosition != NO_POSITION) {
            // A position past the last item (a loading row's that went with the page) scrolls to the end.
            scrollToLaidOut(Math.min(pendingScrollPosition, holders.size() - 1));
            pendingScrollPosition = NO_POSITION;
        }
    }

    private int contentLength() {
        int length = 0;
        for (int i = 0; i < getChildCount(); i++) {
            length += isVertical() ? getChildAt(i).getMeasuredHeight() : getChildAt(i).getMeasuredWidth();
        }
        return length;
    }

    private void scrollOffsetTo(int target) {
        boolean vertical = isVertical();
        int max = Math.max(0, contentLength() - (vertical ? getHeight() : getWidth()));
        int old = vertical ? getScrollY() : getScrollX();
        int now = Math.max(0, Math.min(target, max));
        if (now == old) return;
        if (vertical) scrollTo(0, now); else scrollTo(now, 0);
        // Only onScrolled is called in this stub. onScrollStateChanged never fires here, unlike
        // RecyclerView, which reports the dragging, settling and idle states.
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : now - old, vertical ? now - old : 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean vertical = isVertical();
        float position = vertical ? event.getY() : event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = position;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollOffsetTo((vertical ? getScrollY() : getScrollX()) + (int) (lastTouch - position));
            lastTouch = position;
        }
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1L;
        }

        /**
         * Ignored here; RecyclerView records the flag and throws IllegalStateException if it is
         * changed while the adapter has registered observers.
         */
        public void setHasStableIds(boolean hasStableIds) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) view.rebuild();
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(attached)) view.rebind(position);
        }

        public final void notifyItemChanged(int position, Object payload) {
            // The payload is dropped and a full bind follows; RecyclerView hands payloads to the
            // onBindViewHolder overload that takes them.
            notifyItemChanged(position);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            for (int i = start; i < start + count; i++) notifyItemChanged(i);
        }

        public final void notifyItemInserted(int position) {
            // Each insert, removal or move rebuilds all holders without animation, where
            // RecyclerView updates only the affected range and animates it.
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int from, int to) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int start, int count) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getAbsoluteAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, State state) {
        }

        public void onDraw(android.graphics.Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(android.graphics.Canvas c, RecyclerView parent, State state) {
        }
    }

    // region item animator and smooth scrolling (AvatarBarComponent)
    private ItemAnimator itemAnimator;

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /** Keeps [animator]; this stand-in changes items without animation. */
    public void setItemAnimator(ItemAnimator animator) {
        this.itemAnimator = animator;
    }

    /** Scrolls the list by [dx] / [dy] pixels (at once: this stand-in does not animate). */
    public void smoothScrollBy(int dx, int dy) {
        scrollOffsetTo((isVertical() ? getScrollY() + dy : getScrollX() + dx));
    }

    /** Animates item changes. */
    public abstract static class ItemAnimator {
    }
    // endregion
}
