// Stands in for androidx.loader.content.AsyncTaskLoader (AndroidX Loader, Google's repository):
// the part a load task calls on its background thread.
package androidx.loader.content;

/** A loader whose data is produced by [loadInBackground] on a worker thread. */
public abstract class AsyncTaskLoader<D> {
    /** Produces the data. */
    public abstract D loadInBackground();

    /** Called on the worker thread; loads the data. */
    public D onLoadInBackground() {
        return loadInBackground();
    }
}
