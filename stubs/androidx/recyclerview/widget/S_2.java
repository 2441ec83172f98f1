// Stands in for androidx.recyclerview.widget.S_2, the shrunk name of RecyclerView's
// MessageThreadUtil.SyncQueueItem (AndroidX RecyclerView, Google's repository only): one coded
// message between the tile threads.
package androidx.recyclerview.widget;

public final class S_2 {
    public S_2 next;
    public int what;
    public int arg1;
    public int arg2;
    public int arg3;
    public int arg4;
    public int arg5;
    public Object data;

    /** A message with code {@code what}, five int arguments and {@code data}. */
    public static S_2 a(int what, int arg1, int arg2, int arg3, int arg4, int arg5, Object data) {
        S_2 item = new S_2();
        item.what = what;
        item.arg1 = arg1;
        item.arg2 = arg2;
        item.arg3 = arg3;
        item.arg4 = arg4;
        item.arg5 = arg5;
        item.data = data;
        return item;
    }
}
