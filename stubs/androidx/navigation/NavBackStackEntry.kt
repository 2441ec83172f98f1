// Stand-in for androidx.navigation.NavBackStackEntry (AndroidX Navigation, served only by Google's
// repository): one entry of a navigation back stack, identified by its id.
package androidx.navigation

/** One entry of a back stack; [id] is unique within the stack. */
class NavBackStackEntry(val id: String)
