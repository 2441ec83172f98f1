package course

/** The name some callers give [callbacks.LogCountConsumer]. */
typealias LogCountConsumer = callbacks.LogCountConsumer
