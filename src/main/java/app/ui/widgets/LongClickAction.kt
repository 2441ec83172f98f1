/*
 * Routes one long-press listener type to several targets: kind decides how target is cast and what
 * happens. A target of the wrong type throws ClassCastException only when the press happens. The
 * Boolean returned tells the view whether the long press was consumed.
 */
package app.ui.widgets

import android.view.View
import androidx.core.view.DragStartHelper
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.cheers.fragments.CheeredByFragment
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

// Shared long-click listener; `kind` selects how `target` is handled.
class LongClickAction(val target: Any, val kind: Int) : View.OnLongClickListener {

override fun onLongClick(view: View): Boolean = when (kind) {
  // Kind 0 runs a no-argument callback, as TextViewBinder passes, and always consumes the press.
  0 -> { (target as Function0<*>).invoke()
        true }
  1 -> (target as ChatEmojiComponent).run {
      AppUtil.setClipboardText(
            binding.messageText.text.toString(),
            showToast = true
          )
          true

  }
  2 -> (target as ChatTextComponent).run {
      // Kinds 1 and 2 copy the bound message text to the clipboard with a toast.
      AppUtil.setClipboardText(
            binding.messageText.text.toString(),
            showToast = true
          )
          true

  }
  3 -> with (target as BaseComponent<*, *>) {
    // Returns false when the model has no handler, which leaves the press unconsumed.
    if(componentModel.hasLongClickHandler()) {
                invokeLongClickListener(false)
                return@with true
            } else {
                return@with false
            }
  }
  4 -> (target as DragStartHelper).onLongClick(view)
  else -> { (target as ActionBarComponent).run {
      // With zero cheers nothing opens, but the press is still consumed.
      if(this.model.cheerCount > 0) {
                CheeredByFragment.createForPost(this.model.postCardModel.postId).show()
            }
            true

  } }
}
}
