package simplex.laguna.core.rx

import java.io.Serializable

/**
 * Represents an optional value.
 *
 * @param value: The value.
 */
data class RxOptional<out T: Any?>(val value: T?): Serializable
