/*
 * An unbound predicate reference to ValueParameterDescriptor.declaresDefaultValue.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor

val DeclaresDefaultValueReference =
    ValueParameterDescriptor::declaresDefaultValue
