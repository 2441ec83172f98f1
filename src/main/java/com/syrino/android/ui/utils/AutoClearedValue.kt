package com.syrino.android.ui.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dispatch.ActionDispatcher
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that holds a value only while the fragment's view exists (a view binding, an
 * adapter): the first value set makes it watch the view's lifecycle, and the value is cleared when
 * the view is destroyed. Reading it with no value throws.
 */
class AutoClearedValue<T : Any>(@JvmField val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    /** The value held, or null when none (never set, or the view went away). */
    @JvmField
    var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read while the fragment's view is not there")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        if (this.value == null) ActionDispatcher(this, 23).invoke(thisRef.viewLifecycleOwner)
        this.value = value
    }

    /** Drops the value (the view was destroyed). */
    fun clear() {
        value = null
    }
}

/** Watches a fragment view's lifecycle for [autoClearedValue]: when the view is destroyed, the value is cleared and the watch ends. */
class AutoClearedValueLifecycleObserver(@JvmField val autoClearedValue: AutoClearedValue<*>) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        autoClearedValue.clear()
        owner.lifecycle.removeObserver(this)
    }
}

/** A fragment property cleared when the fragment's view is destroyed. */
fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)
