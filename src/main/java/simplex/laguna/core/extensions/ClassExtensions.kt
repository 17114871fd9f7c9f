package simplex.laguna.core.extensions

import java.lang.reflect.Field

/**
 * The fields this class and each of its superclasses declare, the class's own first.
 */
fun Class<*>.allDeclaredFields(): List<Field> =
    generateSequence(this) { it.superclass }
        .flatMap { it.declaredFields.asSequence() }
        .toList()
