// Stands in for com.google.devtools.ksp.symbol (Kotlin Symbol Processing API, a build-time library):
// the symbol-tree types a merged callback names. Plain stand-in.
package com.google.devtools.ksp.symbol

/** A node of the symbol tree. */
interface KSNode

/** A node that may carry annotations. */
interface KSAnnotated : KSNode {
    val annotations: Sequence<KSAnnotation>
}

/** One annotation and its arguments. */
interface KSAnnotation : KSAnnotated {
    val arguments: List<KSValueArgument>
}

/** One argument of an annotation; [value] is null when it could not be resolved. */
interface KSValueArgument : KSAnnotated {
    val value: Any?
}
