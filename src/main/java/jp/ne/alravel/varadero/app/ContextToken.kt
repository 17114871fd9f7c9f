/*
 * Captures the Android Context type; EnvironmentKeystoreProvider resolves its Context through it.
 */
package jp.ne.alravel.varadero.app

import android.content.Context

import org.kodein.di.TypeReference

class ContextToken : TypeReference<Context>()
