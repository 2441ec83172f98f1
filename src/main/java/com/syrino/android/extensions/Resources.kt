package com.syrino.android.extensions

import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication

/** The string resource [id], formatted with [args] (MNString arguments are resolved too). */
fun resolveString(@StringRes id: Int, vararg args: Any?): String =
    MNString.fromStringRes(id, *args).get(MBApplication.context)

/** The string-array resource [id]. */
fun resolveStringArray(@ArrayRes id: Int): Array<String> = MBApplication.context.resources.getStringArray(id)

/** The colour resource [id] as an ARGB value. */
@ColorInt
fun resolveColor(@ColorRes id: Int): Int = MBApplication.context.getColor(id)

/** The integer resource [id]. */
fun resolveInteger(@IntegerRes id: Int): Int = MBApplication.context.resources.getInteger(id)

/** This MNString resolved against the application context. */
fun MNString.get(): String = get(MBApplication.context)

/** The width in pixels of this text on one line in the text appearance [style]. */
fun String.measureTextForStyle(@StyleRes style: Int): Float {
    val view = TextView(MBApplication.context)
    view.setTextAppearance(style)
    return view.paint.measureText(this)
}

/** The string [id] in [android.view.View]'s context, formatted with [args]. */
fun android.view.View.resolveString(@StringRes id: Int, vararg args: Any?): String = MNString.fromStringRes(id, *args).get(context)

/** The string [id] in this context, formatted with [args]. */
fun android.content.Context.resolveString(@StringRes id: Int, vararg args: Any?): String = MNString.fromStringRes(id, *args).get(this)
