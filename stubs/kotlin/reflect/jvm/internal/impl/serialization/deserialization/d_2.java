// Stands in for an obfuscated helper that R8 merged into kotlin-reflect's
// kotlin.reflect.jvm.internal.impl.serialization.deserialization.d: an outlined string concatenation.
package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

/** Outlined string concatenation. */
public final class d_2 {
    private d_2() {}

    /** [prefix] followed by [value]. */
    public static String g(Object value, String prefix) {
        return prefix + value;
    }
}
