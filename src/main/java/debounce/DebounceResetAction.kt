package debounce

/** The name some callers give [app.debounce.DebounceResetAction]. */
typealias DebounceResetAction = app.debounce.DebounceResetAction
