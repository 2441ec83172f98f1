// Stands in for com.google.devtools.ksp.validate (Kotlin Symbol Processing API utilities): checks
// that a symbol can be processed now.
package com.google.devtools.ksp

import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSAnnotation
import com.google.devtools.ksp.symbol.KSValueArgument

/**
 * True when every annotation on this symbol (and on its annotation arguments) has all its
 * argument values resolved; a null value marks one that is not resolved yet.
 */
fun KSAnnotated.validate(): Boolean = annotations.all { it.isResolved() }

private fun KSAnnotation.isResolved(): Boolean =
    arguments.all { arg: KSValueArgument -> arg.value != null && arg.validate() }
