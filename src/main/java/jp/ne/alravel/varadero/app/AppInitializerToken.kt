/*
 * Subclassing TypeReference keeps AppInitializer as a Kodein type key after erasure.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import simplex.laguna.util.initializer.AppInitializer

class AppInitializerToken : TypeReference<AppInitializer>()
