package jp.ne.alravel.varadero.app

import android.content.Context
import org.kodein.di.u

/**
 * Names Context as the type argument for the lookup in FcmPreferencesBinding.
 */
class ContextTypeToken: u<Context>()
