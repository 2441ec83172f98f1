// Stands in for androidx.viewbinding.ViewBinding (AndroidX View Binding, Google's repository only):
// what every generated binding implements.
package androidx.viewbinding;

import android.view.View;

/** A generated view binding: the root of its layout. */
public interface ViewBinding {
    View getRoot();
}
