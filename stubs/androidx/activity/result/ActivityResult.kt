// Stands in for androidx.activity.result.ActivityResult (AndroidX Activity, Google's repository):
// the result code and data an activity sent back.
package androidx.activity.result

import android.content.Intent

/** What a started activity sent back: [resultCode] and optional [data]. */
class ActivityResult(val resultCode: Int, val data: Intent?) {
    override fun toString(): String = "ActivityResult{resultCode=$resultCode, data=$data}"
}
