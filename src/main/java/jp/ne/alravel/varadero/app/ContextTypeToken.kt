/*
 * Type token that keeps the android Context type at runtime, so the container can resolve it by
 * its full type.
 */
package jp.ne.alravel.varadero.app

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeToken: TypeReference<Context>()
