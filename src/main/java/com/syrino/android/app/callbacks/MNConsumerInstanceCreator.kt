/*
 * Supplies Gson with an MNConsumer that discards its argument, whatever type is requested during
 * deserialization.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

class MNConsumerInstanceCreator : InstanceCreator<MNConsumer<*>> {
  override fun createInstance(type: Type?): MNConsumer<*> {
    return MNConsumer<Any?> { }
  }
}
