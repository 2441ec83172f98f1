/*
 * Gives Gson an MNBiConsumer that ignores both arguments, returned whatever type parameters are
 * requested.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

class MNBiConsumerInstanceCreator : InstanceCreator<MNBiConsumer<*, *>> {
  override fun createInstance(type: Type?): MNBiConsumer<*, *> {
    return MNBiConsumer<Any?, Any?> { _, _ -> }
  }
}
