/*
 * Serves a fixed context and state holder; isInitialized returns the constructor flag, not the
 * holder's current state.
 */
package simplex.laguna.util.initializer

import android.content.Context

open class DefaultInitializerContext(private val context: Context, private val active: Boolean, private val state: InitializeStateHolder): Initializable {
    override fun getContext() = context

    override fun getState() = state

    override fun isInitialized() = active
}
