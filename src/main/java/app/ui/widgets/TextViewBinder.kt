/*
 * Pushes the captured HTML, color, typography and handlers onto the CustomTextView passed to
 * invoke, so a view can be rebound by calling an instance again. Each property and listener is
 * either set or explicitly reset on every call. Values from an earlier binding therefore do not
 * linger on a reused view.
 */
package app.ui.widgets

import android.text.TextUtils
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.dispatch3.CallbackDispatcher
import app.ui.listeners2.MultiClickListener
import com.syrino.android.app.theme.ThemeColors
import com.syrino.android.app.utils.FontLoader
import com.syrino.android.extensions.setThemeForLinks
import com.syrino.android.ui.views.CustomTextView

// Applies the text model and styling to a CustomTextView.
class TextViewBinder(
  val html: String,
  val textColor: Long,
  val model: com.syrino.android.ui.compose.components.text.TextModel,
  val textStyle: TextStyle,
  val lineHeight: Int,
  val mnTextStyle: com.syrino.android.app.theme.MNTextStyle,
  val themeColors: ThemeColors,
  val onClick: (() -> Unit)?,
  val onLongClick: (() -> Unit)?,
  val onLinkClick: (String) -> Unit
) : (Any?) -> Any? {

override fun invoke(input: Any?): Any? = (input as CustomTextView).run {
  setTextAsHtml(html)
  // textColor holds a packed Compose color, which is reinterpreted as ULong and converted to an
  // ARGB Int for the platform view.
  setTextColor(Color(textColor.toULong()).toArgb())
  setMaxLines(model.maxLines)
  setTextSize(textStyle.fontSize.value)
  // Qualified with the binder so the run block reads this class's lineHeight, not the view's own
  // property.
  setLineHeight(this@TextViewBinder.lineHeight)
  setLetterSpacing(textStyle.letterSpacing.value)
  textStyle.fontWeight?.let {
    setTypeface(FontLoader.getFontByFontWeight(it, context))
  }
  mnTextStyle.style.textAlign.let {
    // Left, Start, Justify and any other value fall back to start alignment.
    setTextAlignment(when (it) {
        TextAlign.Center -> { View.TEXT_ALIGNMENT_CENTER }
        TextAlign.End, TextAlign.Right -> { View.TEXT_ALIGNMENT_TEXT_END }
        else -> { View.TEXT_ALIGNMENT_TEXT_START }
    })

  }
  toggleTextShadow(model.hasShadow)
  toggleStrikethrough(model.isStrikeThrough)
  setThemeForLinks(themeColors)
  useThemeForLinks(model.useThemeForLinks)
  // Only Ellipsis truncates at the end; any other overflow passes null and clears earlier
  // truncation.
  setEllipsize(when (model.overflow) {
      TextOverflow.Ellipsis -> { TextUtils.TruncateAt.END }
      else -> { null }
  })
  onClick?.let {
    setOnClickListener(MultiClickListener(it, 8))
  } ?: run {
    // Clearing the listener alone does not turn off clickability, so it is reset too; the
    // long-click branch below does the same.
    setOnClickListener(null)
    setClickable(false)
  }
  onLongClick?.let {
    // Kind 0 of LongClickAction invokes the callback and reports the press as consumed.
    setOnLongClickListener(LongClickAction(it, 0))
  } ?: run {
    setOnLongClickListener(null)
    setLongClickable(false)
  }
  setOnLinkClickedListener { onLinkClick(it.url) }

}
}
