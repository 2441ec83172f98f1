// Stands in for the Facebook SDK: CallbackManager. Plain stand-in: hands activity results to
// nobody, since no Facebook sign-in ever starts here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes a callback manager that handles no result. */
    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }

    /** An activity result handed to the callback manager. */
    final class ActivityResultParameters {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;
        public ActivityResultParameters(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode; this.resultCode = resultCode; this.data = data;
        }
    }
}
