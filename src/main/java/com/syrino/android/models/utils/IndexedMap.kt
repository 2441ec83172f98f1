package com.syrino.android.models.utils

/**
 * A map that keeps its entries in insertion order and can also be read by position:
 * `map[2]` is the value of the third entry.
 */
class IndexedMap<K, V> {
    private val keyOrder = mutableListOf<K>()
    private val values = HashMap<K, V>()

    val size: Int get() = keyOrder.size

    fun isEmpty(): Boolean = keyOrder.isEmpty()

    /** The keys in insertion order. */
    val keys: List<K> get() = keyOrder.toList()

    /** Adds or replaces the value of [key]; a replaced key keeps its position. */
    fun put(key: K, value: V): V? {
        if (!values.containsKey(key)) keyOrder.add(key)
        return values.put(key, value)
    }

    /** The value of [key], null when absent. */
    fun getByKey(key: K): V? = values[key]

    fun containsKey(key: K): Boolean = values.containsKey(key)

    /** The value at [index] (insertion order). */
    operator fun get(index: Int): V? = values[keyOrder[index]]

    /** The key at [index]. */
    fun keyAt(index: Int): K = keyOrder[index]

    fun indexOfKey(key: K): Int = keyOrder.indexOf(key)

    fun remove(key: K): V? {
        if (!values.containsKey(key)) return null
        keyOrder.remove(key)
        return values.remove(key)
    }

    fun clear() {
        keyOrder.clear()
        values.clear()
    }
}
