package navigation

import com.syrino.android.app.callbacks.MNAction

/**
 * Opens a space's About screen once its space is fetched; course spaces run it after their extra
 * course data came back.
 */
fun interface SpaceAboutAction : MNAction
