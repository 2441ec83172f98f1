/*
 * Lowercases with Locale.US so the result does not vary with the default locale.
 */
package strings

import java.util.Locale

val LowercaseLambda = { s : String ->
    s.lowercase(
        Locale.US)
}
