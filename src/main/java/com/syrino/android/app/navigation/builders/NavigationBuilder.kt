package com.syrino.android.app.navigation.builders

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Base of the builders that fetch what a screen needs, then open it: a loading dialog may show
 * meanwhile; [onComplete] runs once the screen is open and [onError] (or an error dialog) on a
 * failure.
 */
abstract class NavigationBuilder {
    var showLoading: Boolean = false
        protected set
    /** Whether the loading dialog is closed after [onComplete]. */
    var closeLoading: Boolean = true
        protected set
    var onComplete: MNAction? = null
        protected set
    var onError: MNConsumer<CommandError>? = null
        protected set

    open fun withLoading(show: Boolean = true) = apply { showLoading = show }

    open fun withCloseLoading(close: Boolean) = apply { closeLoading = close }

    open fun onComplete(action: MNAction?) = apply { onComplete = action }

    open fun onError(consumer: MNConsumer<CommandError>?) = apply { onError = consumer }

    /** Fetches and opens the screen. */
    fun go() {
        if (showLoading) LoadingDialog.showDark()
        navigate()
    }

    /** Does the work of [go]; call [complete] or [fail] at the end. */
    protected abstract fun navigate()

    protected fun complete() {
        onComplete?.run()
        if (showLoading && closeLoading) LoadingDialog.close()
    }

    protected fun fail(error: CommandError) {
        val consumer = onError
        if (consumer != null) consumer.accept(error)
        else com.syrino.android.ui.dialogs.SmallDialog.showError(error)
        if (showLoading) LoadingDialog.close()
    }
}
