/*
 * An unbound function reference that returns a descriptor's containing declaration.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

val ContainingDeclarationLambda =
    DeclarationDescriptor::getContainingDeclaration
