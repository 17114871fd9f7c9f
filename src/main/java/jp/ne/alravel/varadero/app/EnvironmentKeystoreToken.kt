/*
 * Captures KeystoreManager; EnvironmentKeystoreAltToken carries this same type argument.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.TypeReference

import simplex.laguna.util.environment.KeystoreManager

class EnvironmentKeystoreToken : TypeReference<KeystoreManager>()
