// Stands in for androidx.databinding.ViewDataBinding (AndroidX Data Binding, Google's repository).
package androidx.databinding;

import android.view.View;

/** A generated binding's base: its root view. */
public abstract class ViewDataBinding extends BaseObservable {
    private final View root;

    protected ViewDataBinding(View root) { this.root = root; }

    public View getRoot() { return root; }
}
