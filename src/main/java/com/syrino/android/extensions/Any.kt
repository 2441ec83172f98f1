package com.syrino.android.extensions

/** True when this is not null. */
fun Any?.isNotNull(): Boolean = this != null

/** True when this is null. */
fun Any?.isNull(): Boolean = this == null

/** True when [value] is null. */
@JvmName("isNullValue")
fun isNull(value: Any?): Boolean = value == null

/** True when this equals any of [values]. */
fun <T> T.isEqualAny(vararg values: T): Boolean = values.any { it == this }

/** [ifTrue] when this holds, else [ifFalse]. */
fun <T> Boolean.iff(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse

/** [ifTrue] when [condition] holds, else [ifFalse]. */
@JvmName("iffCondition")
fun <T> iff(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse

/** The first item, or [default] when there is none. */
fun <T> List<T>.firstOrElse(default: T): T = firstOrNull() ?: default

/** Replaces every item of this collection with [items]. */
fun <T> MutableCollection<T>.setAll(items: Collection<T>) {
    clear()
    addAll(items)
}
