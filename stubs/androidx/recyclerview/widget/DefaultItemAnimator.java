// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (recyclerview is served only by
// Google's repository): the default item animator; the RecyclerView stand-in changes items at once.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
