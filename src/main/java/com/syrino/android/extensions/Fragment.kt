package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property (usually a view binding) that is cleared when the fragment's view is
 * destroyed, so the fragment does not keep the dead view alive.
 */
fun <T : Any> Fragment.autoCleared(): ReadWriteProperty<Fragment, T> = AutoClearedValue()

private class AutoClearedValue<T : Any> : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read while the fragment's view is not there")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        if (this.value == null) {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    this@AutoClearedValue.value = null
                    owner.lifecycle.removeObserver(this)
                }
            })
        }
        this.value = value
    }
}
