package com.syrino.android.data.json

/** True when this list holds at least one item (false for null). */
fun ListData<*>?.isNotNullNorEmpty(): Boolean = this != null && items.isNotEmpty()

/** True when this member is set and is a real member (has an id). */
fun PersonThinData?.isNotNullNorEmpty(): Boolean = this != null && isValid()

/** Runs [action] with [data] when it is set and valid (a member with an id). */
fun <T : PersonThinData> doIfValid(data: T?, action: (T) -> Unit) {
    if (data != null && data.isValid()) action(data)
}
