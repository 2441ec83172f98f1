// Stands in for Google Play In-App Review (Google's repository only): ReviewException. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    private final int errorCode;
    public ReviewException(int errorCode) { super("Review error " + errorCode); this.errorCode = errorCode; }
    public int getErrorCode() { return errorCode; }
}
