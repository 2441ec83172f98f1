package com.syrino.android.data.constants

/** Which way an endless list loads more items: FORWARD at its end, BACKWARD at its start. */
enum class InfiniteLoadStrategy {
    FORWARD,
    BACKWARD
}
