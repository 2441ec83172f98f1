// Stands in for io.branch.referral.BranchError (Branch attribution SDK). Plain stand-in.
package io.branch.referral;

/** An error Branch reports to its listeners. */
public class BranchError {
    private final String message;
    private final int errorCode;

    public BranchError(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() { return message; }

    public int getErrorCode() { return errorCode; }
}
