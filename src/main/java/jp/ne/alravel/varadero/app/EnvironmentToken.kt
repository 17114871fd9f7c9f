/*
 * Captures EnvironmentStore as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import simplex.laguna.util.environment.EnvironmentStore

class EnvironmentToken : TypeReference<EnvironmentStore>()
