/*
 * Builds the AppInitializer in two steps. First it resolves the initializer's state holder from
 * the container. Then it fills the initializer's items with the initializers that
 * createInitializers produces from the same Kodein.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.initialize.createInitializers
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import simplex.laguna.util.initializer.AppInitializer

/**
 * The InitializeStateHolder comes from a lookup through AppInitializerStateHolderToken.
 */
val AppInitializerBinding: (NoArgSimpleBindingKodein<*>) -> AppInitializer = { k ->
    AppInitializer(k.dkodein.Instance(TT(AppInitializerStateHolderToken()), null)).apply {
        // The items are appended inside apply, in the order createInitializers returns them, so
        // whoever receives the AppInitializer finds its list already filled.
        items.addAll(createInitializers(k.kodein))
    }
}
