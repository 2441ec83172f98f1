// Stands in for an obfuscated class of AndroidX Loader (AsyncTaskLoader.LoadTask, shrunk): the
// task of one loader, j.
package androidx.loader.content;

/** The load task of the loader [j]. */
public class a_2 extends g_2 {
    /** The loader this task loads for. */
    public final AsyncTaskLoader j;

    public a_2(AsyncTaskLoader loader) {
        this.j = loader;
    }
}
