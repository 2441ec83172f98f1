package com.syrino.android.features.media

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.File

/**
 * Runs when an upload ends, whether it succeeded or failed: the temporary [file] (if any) is
 * deleted and the [model] that showed the upload as busy is marked idle.
 */
class UploadCompletionAction @JvmOverloads constructor(
    val file: File? = null,
    val model: BaseComponentModel<*>? = null,
) : MNAction {
    override fun runThrows() {
        file?.takeIf { it.exists() }?.delete()
        model?.markIdle()
    }
}
