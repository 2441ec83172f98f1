package com.syrino.android.app.navigation.deeplink

/**
 * Marks a [DeepLinkRouter] handler with one deep link [path] it opens (repeat it for several paths).
 * `{name}` is a required field, `(name)` an optional one, a trailing `*` takes the rest of the path.
 * [requiresUserSession] paths wait until a member is signed in; [canPathSupportWebRedirect] paths
 * may be opened in the browser instead.
 */
@Repeatable
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class MNDeepLink(
    val path: String,
    val requiresUserSession: Boolean = true,
    val canPathSupportWebRedirect: Boolean = false,
)
