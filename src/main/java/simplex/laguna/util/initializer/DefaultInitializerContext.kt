package simplex.laguna.util.initializer

import android.content.Context

open class DefaultInitializerContext(override val context: Context, private val active: Boolean, override val state: InitializeStateHolder): Initializable {
    /**
     * Returns the constructor flag, not the state holder's isInitialized.
     */
    override val isInitialized get() = active
}
