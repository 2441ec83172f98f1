// Stands in for butterknife.internal.Utils (com.jakewharton:butterknife-runtime, an AAR): the
// view look-ups generated _ViewBinding classes call.
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() { }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            // Butterknife names the view "<unavailable while editing>" in edit mode; this stub
            // always looks it up.
            String name = source.getResources().getResourceEntryName(id);
            throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
        }
    }
}
