package com.syrino.android.features.course.constants

/** Which modules of a course's table of contents start expanded. */
enum class TableOfContentsExpandBehavior {
    /** Every module. */
    EXPAND_ALL,

    /** Only the module the member is working on. */
    EXPAND_CURRENT;

    companion object {
        /** The behaviour named [value] by the server ("expand_current"), else [EXPAND_ALL]. */
        @JvmStatic
        fun fromString(value: String?): TableOfContentsExpandBehavior =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: EXPAND_ALL
    }
}
