/*
 * Runs one of six jobs on the target object, picked by kind: executing an HTTP request, a loader's
 * background load, a Room shared statement inside a transaction, a Runnable, a replay of a
 * Flowable, or, for any other kind, a replay of an Observable. The target's type must match the
 * kind, or the cast throws ClassCastException.
 */
package app.background;

import android.os.Binder;

import androidx.core.os.OperationCanceledException;
import androidx.loader.content.a_2;
import androidx.loader.content.g_2;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.HttpRequest;
import com.syrino.android.presenters.storage.LogcatDAO_Impl;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int kind;

    public final Object target;

    public TaskCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                return ((HttpRequest) this.target).execute();
            case 1:
                g_2 task = (g_2) this.target;
                task.e.set(true);
                Object obj = null;
                try {
                    // 10 is Android's background thread priority, lowering this worker below the
                    // UI thread.
                    android.os.Process.setThreadPriority(10);
                    a_2 loadTask = (a_2) task;
                    try {
                        // A cancellation is swallowed, leaving obj null, only when the task's d
                        // flag is already set; otherwise it propagates.
                        obj = loadTask.j.onLoadInBackground();
                    } catch (OperationCanceledException e) {
                        if (!loadTask.d.get()) {
                            throw e;
                        }
                    }
                    Binder.flushPendingCommands();
                } catch (Throwable th) {
                    try {
                        task.d.set(true);
                        throw th;
                    } finally {
                        task.a(obj);
                    }
                }
                task.a(obj);
                return obj;
            case 2:
                LogcatDAO_Impl logcatDAO_Impl = (LogcatDAO_Impl) this.target;
                SharedSQLiteStatement sharedSQLiteStatement = logcatDAO_Impl.c;
                RoomDatabase roomDatabase = logcatDAO_Impl.a;
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                try {
                    roomDatabase.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // Marking success before endTransaction makes the transaction commit; if
                        // executeUpdateDelete throws, endTransaction rolls it back. The outer
                        // finally releases the statement even when the transaction fails.
                        roomDatabase.setTransactionSuccessful();
                        return null;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire);
                }
            case 3:
                ((Runnable) this.target).run();
                return Tasks.forResult(null);
            case 4:
                return ((Flowable) this.target).replay();
            default:
                return ((Observable) this.target).replay();
        }
    }
}
