package com.syrino.android.app.utils

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight

/** Typefaces for text drawn by classic views. */
object FontLoader {
    /** The app's typeface at [fontWeight] (100 to 1000). */
    @JvmStatic
    fun getFontByFontWeight(fontWeight: FontWeight, context: Context): Typeface =
        Typeface.create(Typeface.DEFAULT, fontWeight.weight.coerceIn(1, 1000), false)
}
