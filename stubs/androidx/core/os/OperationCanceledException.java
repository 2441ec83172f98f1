// Stands in for androidx.core.os.OperationCanceledException (AndroidX Core, Google's repository).
package androidx.core.os;

/** Thrown when an operation was cancelled before it finished. */
public class OperationCanceledException extends RuntimeException {
    public OperationCanceledException() {
        this(null);
    }

    public OperationCanceledException(String message) {
        super(message != null ? message : "The operation has been canceled.");
    }
}
