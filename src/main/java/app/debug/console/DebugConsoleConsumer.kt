/*
 * Handles a gutter model by action code: 0 expects a TextGutterModel and scrolls the console to
 * its end, 1 expects an IconGutterModel and shows the keyboard, and any other code pastes
 * clipboard text into the console; every branch also requests focus.
 */
package app.debug.console

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

class DebugConsoleConsumer(
  val fragment: DebugConsoleFragment,
  val action: Int
) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(t: Any) {
    when (action) {
      0 -> {
        // The cast only checks the type, so a mismatched model throws ClassCastException before
        // the console is touched.
        t as TextGutterModel
        fragment.console.requestFocus()
        fragment.console.scrollToEnd()
      }
      1 -> {
        t as IconGutterModel
        AppUtil.showKeyboard(fragment.console)
        fragment.console.requestFocus()
      }
      else -> {
        t as IconGutterModel
        fragment.console.inputFromText(AppUtil.getClipboardText())
        fragment.console.requestFocus()
      }
    }
  }

}
