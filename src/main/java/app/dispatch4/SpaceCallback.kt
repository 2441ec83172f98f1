package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace

/** Receives the space a lookup ended on (the current network when the lookup failed). */
fun interface SpaceCallback : MNConsumer<OwnableSpace>
