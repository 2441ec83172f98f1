package com.syrino.android.ui.dialogs

/**
 * Base of the dialogs that host a container of components. [dismissOnOutsideClick] says whether a
 * touch outside the container closes the dialog: by default, while dismissing is enabled.
 */
open class BaseContainerDialog : MBDialog() {
    open fun dismissOnOutsideClick(): Boolean = isDismissEnabled()
}
