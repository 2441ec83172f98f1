// Stands in for Google Play In-App Review (Google's repository only): ReviewInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.play.core.review;

public final class ReviewInfo {}
