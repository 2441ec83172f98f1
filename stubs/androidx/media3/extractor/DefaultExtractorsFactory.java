// Stands in for AndroidX Media3 (Google's repository only): DefaultExtractorsFactory. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.extractor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    @Override public Extractor[] createExtractors() { return new Extractor[0]; }

    /** Loads an extension's extractor through a supplied constructor. */
    public static final class ExtensionLoader {
        public interface ConstructorSupplier {
            Constructor<? extends Extractor> getConstructor() throws InvocationTargetException, IllegalAccessException, NoSuchMethodException, ClassNotFoundException;
        }
    }
}
