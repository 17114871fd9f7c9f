package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * Declares no members of its own. All behaviour comes from TypeReference with
 * InitializeStateHolder.
 */
class InitializeStateHolderToken : TypeReference<InitializeStateHolder>()
