// Stands in for an obfuscated class of AndroidX Loader (ModernAsyncTask, shrunk): d is the
// cancelled flag, e the task-invoked flag, a(result) posts the finished result.
package androidx.loader.content;

import java.util.concurrent.atomic.AtomicBoolean;

/** A background task's state and result hand-off. */
public abstract class g_2 {
    /** Set once the task was cancelled (or failed). */
    public final AtomicBoolean d = new AtomicBoolean();
    /** Set once the task's body started. */
    public final AtomicBoolean e = new AtomicBoolean();

    /** The posted result, null before a(result) or when the load gave none. */
    public volatile Object result;

    /** Posts [result]: it is kept and handed to [onResult]. */
    public void a(Object result) {
        this.result = result;
        onResult(result);
    }

    /** Told the posted result; nothing by default. */
    protected void onResult(Object result) {
    }
}
