package app.midetec.emitter

import com.syrino.android.app.models.spaces.NetworkImpl

/**
 * Must be called from a coroutine. It pushes the current solmeBexCollections into the flow.
 */
internal suspend fun NetworkImpl.notifySolmeBexCollections() {
    solmeBexCollectionsFlow.emit(solmeBexCollections)
}
