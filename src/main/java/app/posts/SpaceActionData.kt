package app.posts

import com.syrino.android.app.models.spaces.api.OwnableSpace
import java.io.Serializable

/** What the member chose to create: the space it goes to and the action that opens its editor. */
class SpaceActionData(val space: OwnableSpace, val actionRunnable: () -> Unit) : Serializable
