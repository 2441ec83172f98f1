package greeting

/** The name some callers give [consumers.BooleanConsumer]. */
typealias BooleanConsumer = consumers.BooleanConsumer
