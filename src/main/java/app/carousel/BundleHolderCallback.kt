package app.carousel

/** The name some callers give [app.bundles.BundleHolderCallback]. */
typealias BundleHolderCallback = app.bundles.BundleHolderCallback
