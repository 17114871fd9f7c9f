package simplex.laguna.core.utils

/**
 * Keeps strong references to registered objects.
 */
object ObjectRegistry {
    /**
     * Nothing is ever removed, so registered objects stay reachable for the life of the process.
     */
    private val objects = mutableSetOf<Any>()

    val instance: ObjectRegistry
        get() = this

    fun register(obj: Any) {
        objects.add(obj)
    }
}
