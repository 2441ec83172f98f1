// Stands in for androidx.activity.result.ActivityResultCallback (AndroidX Activity, Google's
// repository): told the result of a launched activity.
package androidx.activity.result;

/** Receives the parsed result of an activity launch. */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
