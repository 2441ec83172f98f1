/*
 * Adapts a reflection annotations container into a lazy sequence of its annotation descriptors.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

object AnnotationsToSequence : (Annotations) -> Sequence<AnnotationDescriptor> by { it.asSequence() }
