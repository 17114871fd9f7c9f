package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.initialize.createInitializers
import org.kodein.di.c
import org.kodein.di.bindings.k
import simplex.laguna.util.initializer.AppInitializer

/**
 * The InitializeStateHolder comes from a lookup through AppInitializerTypeToken.
 */
val AppInitializerBinding: (k) -> AppInitializer = { k ->
    AppInitializer(k.d().a(c(AppInitializerTypeToken()), null)).apply {
        // Initializers are added after construction, built from this same kodein.
        items.addAll(createInitializers(k.kodein))
    }
}
