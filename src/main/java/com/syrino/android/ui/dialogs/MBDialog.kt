package com.syrino.android.ui.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Base of the app's dialogs: an androidx DialogFragment shown above every screen
 * (FragmentNavigator.showDialog). It owns its requests, reads its arguments safely, may be made
 * undismissable and tells its dismiss listeners, with the intent it was given to return.
 */
open class MBDialog : DialogFragment(), SubscriptionHandler {
    private val dismissListeners = mutableListOf<OnDialogDismissListener>()
    private var returnIntent: Intent? = null
    private var dismissEnabled = true
    private var notified = false

    /** Receives (requestCode, resultCode, data) of activity results started from this dialog. */
    var activityResultHandler: MNTriConsumer<Any?, Any?, Any?>? = null

    /** The dialog's context once attached, else the application's. */
    val viewContext: Context get() = context ?: MBApplication.context

    /** The argument stored under [key], or [defaultValue] when absent, null or of another type. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getArgumentSafe(key: String, defaultValue: T): T {
        val value = arguments?.get(key) ?: return defaultValue
        if (defaultValue != null && !(defaultValue as Any).javaClass.isInstance(value)) return defaultValue
        return try {
            value as T
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    fun addOnDismissListener(listener: OnDialogDismissListener) {
        dismissListeners.add(listener)
    }

    /** [intent] goes to the dismiss listeners when the dialog closes. */
    fun setReturnIntent(intent: Intent?) {
        returnIntent = intent
    }

    /** With false, neither back nor a touch outside closes the dialog; only code does. */
    fun enableDismiss(enabled: Boolean) {
        dismissEnabled = enabled
        isCancelable = enabled
        dialog?.setCanceledOnTouchOutside(enabled)
    }

    fun isDismissEnabled(): Boolean = dismissEnabled

    /** Shows this dialog above every screen. */
    open fun show() {
        FragmentNavigator.showDialog(this)
    }

    /** Back while the dialog is in front: closes it when dismissing is enabled. */
    open fun onBackPressed() {
        if (dismissEnabled) dismiss()
    }

    internal override fun onDialogBackPressed() {
        onBackPressed()
    }

    open fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {}

    /**
     * The actions of [asset] as a small menu above this dialog; the caller adds a title and
     * shows it.
     */
    fun createComposer(asset: Asset): SmallDialogBuilder =
        SmallDialogBuilder().apply { asset.actions.forEach { addAction(it) } }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(dismissEnabled)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (notified) return
        notified = true
        val intent = returnIntent
        dismissListeners.toList().forEach {
            try {
                it.onDismiss(intent)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.accept(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notified = false
    }

    // region butterknife: the views a Java dialog bound, released with its view
    /** Set by the Java dialogs that bind their views with ButterKnife; unbound when the view goes. */
    @JvmField
    protected var mUnbinder: butterknife.Unbinder? = null

    override fun onDestroyView() {
        super.onDestroyView()
        mUnbinder?.unbind()
        mUnbinder = null
    }
    // endregion
}
