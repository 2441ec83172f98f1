/*
 * Serializable wrapper for a possibly-null value, with helpers that run a block depending on
 * whether the value is null.
 */
package com.syrino.android.app.callbacks

import java.io.Serializable

data class MNOptional<T>(val value: T? = null) : Serializable {
  val isPresent get() = value != null

  fun whenPresent(block : (value: T) -> Unit) {
    if (value != null)
      block(value!!)
  }

  fun whenAbsent(block: () -> Unit) {
    if (value == null)
      block()
  }

  override fun toString(): String {
    return "MNOptional { $value }"
  }
}
