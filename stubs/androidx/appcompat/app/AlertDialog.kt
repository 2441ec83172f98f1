// Stand-in for androidx.appcompat.app.AlertDialog (Google's repository only): the platform
// AlertDialog under the AppCompat name, with its Builder.
package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * Unlike AppCompat, where AlertDialog extends AppCompatDialog and draws its own layout, this stub
 * extends the platform AlertDialog, so its buttons and views are the platform's.
 */
open class AlertDialog protected constructor(context: Context, themeResId: Int) : android.app.AlertDialog(context, themeResId) {
    protected constructor(context: Context) : this(context, 0)

    class Builder @JvmOverloads constructor(private val context: Context, private val themeResId: Int = 0) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var view: View? = null
        private var cancelable = true
        private var positive: Pair<CharSequence, DialogInterface.OnClickListener?>? = null
        private var negative: Pair<CharSequence, DialogInterface.OnClickListener?>? = null
        private var onDismiss: DialogInterface.OnDismissListener? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }
        fun setTitle(titleId: Int) = apply { title = context.getText(titleId) }
        fun setMessage(message: CharSequence?) = apply { this.message = message }
        fun setMessage(messageId: Int) = apply { message = context.getText(messageId) }
        fun setView(view: View?) = apply { this.view = view }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) = apply { positive = text to listener }
        fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) = setPositiveButton(context.getText(textId), listener)
        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?) = apply { negative = text to listener }
        fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) = setNegativeButton(context.getText(textId), listener)
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) = apply { onDismiss = listener }

        fun create(): AlertDialog = AlertDialog(context, themeResId).also { d ->
            title?.let { d.setTitle(it) }
            message?.let { d.setMessage(it) }
            view?.let { d.setView(it) }
            d.setCancelable(cancelable)
            positive?.let { (t, l) -> d.setButton(DialogInterface.BUTTON_POSITIVE, t, l) }
            negative?.let { (t, l) -> d.setButton(DialogInterface.BUTTON_NEGATIVE, t, l) }
            onDismiss?.let { d.setOnDismissListener(it) }
        }

        fun show(): AlertDialog = create().also { it.show() }
    }
}
