// Stand-in for androidx.fragment.app.DialogFragment (Google's repository only): a fragment whose
// view is shown in its own android.app.Dialog while the fragment is started, and which removes
// itself from its FragmentManager when the dialog is dismissed.
package androidx.fragment.app

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup

open class DialogFragment : Fragment(), DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private var style = STYLE_NORMAL
    private var themeRes = 0
    private var dismissed = false

    /** The dialog that shows this fragment's view; made on first start. */
    var dialog: Dialog? = null
        private set

    var isCancelable = true
        set(value) {
            field = value
            dialog?.setCancelable(value)
        }

    val showsDialog: Boolean get() = true

    open val theme: Int get() = themeRes

    fun setStyle(style: Int, theme: Int) {
        this.style = style
        if (theme != 0) themeRes = theme
    }

    fun requireDialog(): Dialog = dialog ?: throw IllegalStateException("DialogFragment $this does not have a Dialog.")

    open fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireContext(), theme) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                this@DialogFragment.onDialogBackPressed()
            }
        }

    /** Back pressed while the dialog is in front; the default cancels the dialog. */
    internal open fun onDialogBackPressed() {
        if (isCancelable) dialog?.cancel()
    }

    /** Adds this fragment to [manager] under [tag]; its dialog shows once it starts. */
    open fun show(manager: FragmentManager, tag: String?) {
        dismissed = false
        manager.beginTransaction().add(this, tag).commit()
    }

    open fun showNow(manager: FragmentManager, tag: String?) = show(manager, tag)

    open fun dismiss() = dismissInternal()

    open fun dismissAllowingStateLoss() = dismissInternal()

    private fun dismissInternal() {
        if (dismissed) return
        dismissed = true
        dialog?.let { d ->
            d.setOnDismissListener(null)
            if (d.isShowing) d.dismiss()
            onDismiss(d)
        }
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onStart() {
        super.onStart()
        val d = dialog ?: onCreateDialog(null).also { created ->
            dialog = created
            created.setCancelable(isCancelable)
            created.setOnCancelListener(this)
            created.setOnDismissListener(this)
            view?.let { v ->
                (v.parent as? ViewGroup)?.removeView(v)
                created.setContentView(v)
            }
        }
        if (!d.isShowing) d.show()
    }

    override fun onStop() {
        dialog?.hide()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.let { d ->
            d.setOnDismissListener(null)
            d.setOnCancelListener(null)
            if (d.isShowing) d.dismiss()
        }
        dialog = null
    }

    override fun onCancel(dialog: DialogInterface) {}

    /** The dialog closed (by back, outside touch or code): this fragment goes away too. */
    override fun onDismiss(dialog: DialogInterface) {
        if (!dismissed) dismissInternal()
    }

    companion object {
        const val STYLE_NORMAL = 0
        const val STYLE_NO_TITLE = 1
        const val STYLE_NO_FRAME = 2
        const val STYLE_NO_INPUT = 3
    }
}
