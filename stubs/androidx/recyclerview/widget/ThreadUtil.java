// Stands in for androidx.recyclerview.widget.ThreadUtil (AndroidX RecyclerView, Google's
// repository only): the callbacks between AsyncListUtil's threads.
package androidx.recyclerview.widget;

public interface ThreadUtil<T> {
    /** Callbacks run on the main thread as tiles load. */
    interface MainThreadCallback<T> {
        void updateItemCount(int generation, int itemCount);

        void addTile(int generation, TileList.Tile<T> tile);

        void removeTile(int generation, int position);
    }
}
