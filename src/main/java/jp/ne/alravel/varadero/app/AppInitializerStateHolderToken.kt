/*
 * Subclassing TypeReference keeps the InitializeStateHolder type argument at runtime, so Kodein
 * can look it up by its full type.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference
import simplex.laguna.util.initializer.InitializeStateHolder

class AppInitializerStateHolderToken: TypeReference<InitializeStateHolder>()
