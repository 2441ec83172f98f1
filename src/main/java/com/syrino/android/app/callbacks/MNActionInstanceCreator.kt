/*
 * Gives Gson a do-nothing MNAction whenever it must build one while deserializing.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import java.lang.reflect.Type

class MNActionInstanceCreator : InstanceCreator<MNAction> {
  override fun createInstance(type: Type?): MNAction {
    return MNAction {}
  }
}
