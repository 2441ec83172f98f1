// Stands in for androidx.recyclerview.widget.TileList (AndroidX RecyclerView, Google's repository
// only): the pages ("tiles") of items an AsyncListUtil keeps loaded.
package androidx.recyclerview.widget;

public class TileList<T> {
    /** One page of items starting at {@code mStartPosition}. */
    public static class Tile<T> {
        public final T[] mItems;
        public int mStartPosition;
        public int mItemCount;

        public Tile(Class<T> klass, int size) {
            @SuppressWarnings("unchecked")
            T[] items = (T[]) java.lang.reflect.Array.newInstance(klass, size);
            mItems = items;
        }
    }
}
