package com.syrino.android.presenters.utils

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/** Small helpers for places where types or arguments have to be bent into shape. */
object HackUtil {

    /** Puts [value] into [fragment]'s arguments under [key], keeping what is there already. */
    @JvmStatic
    fun attachFragmentArg(fragment: Fragment, key: String, value: Any?) {
        val arguments = fragment.arguments ?: Bundle()
        put(arguments, key, value)
        fragment.arguments = arguments
    }

    /** As [attachFragmentArg], for every entry of [values]. */
    @JvmStatic
    fun attachFragmentArgs(fragment: Fragment, values: Map<String, Any?>) {
        val arguments = fragment.arguments ?: Bundle()
        values.forEach { (key, value) -> put(arguments, key, value) }
        fragment.arguments = arguments
    }

    /** As [attachFragmentArg], for a dialog shown as a fragment. */
    @JvmStatic
    fun attachDialogArg(dialog: Fragment, key: String, value: Any?) = attachFragmentArg(dialog, key, value)

    @JvmStatic
    fun isNullOrEmpty(items: Collection<*>?): Boolean = items == null || items.isEmpty()

    /** The last item of [items], or null when there is none. */
    @JvmStatic
    fun <T> last(items: List<T>?): T? = items?.lastOrNull()

    /** [input] as whatever type the receiver wants (the caller knows it is right). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> magicCast(input: Any?): T = input as T

    private fun put(bundle: Bundle, key: String, value: Any?) {
        when (value) {
            null -> bundle.remove(key)
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Argument '$key' of type ${value.javaClass.name} can not be put in a Bundle")
        }
    }
}
