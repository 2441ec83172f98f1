// Stands in for butterknife's ButterKnife (com.jakewharton:butterknife-runtime, an AAR): binds
// through the generated <Target>_ViewBinding class, as the real one does.
package butterknife;

import android.view.View;
import java.lang.reflect.Constructor;

public final class ButterKnife {
    private ButterKnife() { }

    /** Runs {@code <target class>_ViewBinding(target, source)}; {@link Unbinder#EMPTY} when none exists. */
    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Class<?> binding = Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader());
                for (Constructor<?> c : binding.getConstructors()) {
                    Class<?>[] types = c.getParameterTypes();
                    if (types.length == 2 && types[1] == View.class) return (Unbinder) c.newInstance(target, source);
                }
            } catch (ClassNotFoundException ignored) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + cls.getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }
}
