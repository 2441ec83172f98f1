package app.onboarding.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/** Receives an onboarding step's error (after its button was set idle again). */
fun interface ErrorConsumer : MNConsumer<CommandError>
