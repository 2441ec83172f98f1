package app.common

/** The name some callers give [app.assets.AssetRunnable]: the same deferred step, picked by kind. */
typealias AssetRunnable = app.assets.AssetRunnable
