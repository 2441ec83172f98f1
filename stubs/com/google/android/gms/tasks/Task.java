// Stands in for Google Play services Tasks (Google's repository only): Task. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.gms.tasks;

import java.util.ArrayList;

/**
 * A result that arrives later. This stand-in's tasks complete once, with a result or an
 * exception; listeners added after completion run at once, on the calling thread.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final ArrayList<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    public boolean isComplete() { return complete; }
    public boolean isSuccessful() { return complete && exception == null; }
    public boolean isCanceled() { return false; }
    public Exception getException() { return exception; }

    public TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null && exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) listener.onComplete(this); else listeners.add(listener);
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnCompleteListener(task -> { if (task.isSuccessful()) listener.onSuccess(task.getResult()); });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> { if (!task.isSuccessful()) listener.onFailure(task.getException()); });
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        Task<R> next = new Task<>();
        addOnCompleteListener(task -> {
            try { next.setResult(continuation.then(task)); } catch (Exception e) { next.setException(e); }
        });
        return next;
    }

    /** Completes the task with a result; a second completion is ignored. */
    public void setResult(TResult value) { complete(value, null); }

    /** Completes the task with a failure; a second completion is ignored. */
    public void setException(Exception e) { complete(null, e); }

    private void complete(TResult value, Exception e) {
        if (complete) return;
        complete = true; result = value; exception = e;
        ArrayList<OnCompleteListener<TResult>> pending = new ArrayList<>(listeners);
        listeners.clear();
        for (OnCompleteListener<TResult> l : pending) l.onComplete(this);
    }
}
