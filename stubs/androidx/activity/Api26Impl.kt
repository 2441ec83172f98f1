// Stands in for androidx.activity.Api26Impl (AndroidX Activity, Google's repository only): the API 26
// picture-in-picture helper.
package androidx.activity

import android.app.Activity
import android.app.PictureInPictureParams
import android.graphics.Rect

/** Picture-in-picture calls added in API 26. */
object Api26Impl {
    /** Sets the rect of [activity] that picture-in-picture grows from. */
    @JvmStatic
    fun setPipParamsSourceRectHint(activity: Activity, hint: Rect) {
        activity.setPictureInPictureParams(PictureInPictureParams.Builder().setSourceRectHint(hint).build())
    }
}
