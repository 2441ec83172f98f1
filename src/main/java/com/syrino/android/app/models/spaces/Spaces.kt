/*
 * Keeps a process-wide cache of spaces keyed by id and holds the currently selected space in a
 * state flow. The current and intermediate networks are never stored in the map; get and
 * setCurrentSpace resolve their ids straight from Network, and any other id goes to the map or to
 * a fetch. Each session hook clears the map.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.presenters.utils.RxUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

object Spaces: SessionModel, Iterable<Space> {

  /**
   * Insertion-ordered, so iteration follows first-caching order; caching an id again replaces the
   * value but keeps its position.
   */
  private val cachedSpaces = linkedMapOf<Long, Space>()
  /**
   * Holds Space.EMPTY until setCurrentSpace first assigns a value.
   */
  private val mutableCurrentSpace: MutableStateFlow<Space> = MutableStateFlow(Space.EMPTY)
  private val currentSpaceFlow = mutableCurrentSpace.asStateFlow()

  fun removeCached(spaceId: Long) {
    Timber.d("Removing $spaceId from Cache")
    cachedSpaces.remove(spaceId)
  }

  @JvmStatic
  fun cache(spaceToCache: Space): Space {
    // Invalid spaces are returned unchanged but never stored; network ids are skipped because get
    // serves them from Network instead.
    if(!spaceToCache.isNotValid()) {
      if (spaceToCache.id != Network.intermediate().id &&
        spaceToCache.id != Network.current().id
      ) {
        cachedSpaces[spaceToCache.id] = spaceToCache
      }
    }

    return spaceToCache
  }

  fun clearCache() {
    cachedSpaces.clear()
  }

  //region Iteration
  fun forEachSolmeBex(function: (SolmeBex) -> Unit) {
    cachedSpaces
      .values
      .mapNotNull { (it as? SolmeBex) }
      .forEach(function)
  }

  operator fun get(spaceId: Long): Space? {
    // The intermediate id is checked first, so if both networks share an id the intermediate one
    // wins; any other uncached id gives null.
    return when(spaceId) {
      Network.intermediate().id -> Network.intermediate(true)
      Network.current().id -> Network.current()
      else -> cachedSpaces[spaceId]
    }
  }

  /**
   * Exposes the mutable flow itself, so callers can also write the current space.
   */
  val currentSpace: MutableStateFlow<Space> = mutableCurrentSpace

  /**
   * Only cached spaces are checked; the two networks are never in the map.
   */
  fun isAnyLiveSpaceInPip(): Boolean {
    return cachedSpaces.values
      .any { it is LiveSpace && it.isInPipMode }
  }

  fun isCached(spaceId: Long) = cachedSpaces.containsKey(spaceId)

  override fun iterator() = cachedSpaces.values.iterator()

  //endregion

  //region SessionModel Interface
  override fun onSessionInitialize() {
    clearCache()
    cache(Network.current())
  }

  override fun onSessionShutdown() {
    clearCache()
  }

  override fun onSessionTerminate() {
    clearCache()
  }

  fun setCurrentSpace(spaceId: Long) {
    when {
      spaceId == Network.intermediate().id -> {
        mutableCurrentSpace.value = Network.intermediate(true)
      }

      spaceId == Network.current().id -> {
        mutableCurrentSpace.value = Network.current()
      }

      else -> {
        // Other ids are set asynchronously once getOrFetch delivers; errors go to an empty
        // consumer, so on failure the previous current space stays.
        Space.getOrFetch(
          MBApplication.getMainActivity(),
          spaceId,
          { space -> mutableCurrentSpace.value = space },
          RxUtil.getEmptyConsumer()
        )
      }
    }
  }
  //endregion
}
