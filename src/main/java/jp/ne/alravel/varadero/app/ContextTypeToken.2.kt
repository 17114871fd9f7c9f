package jp.ne.alravel.varadero.app

import android.content.Context
import org.kodein.di.u

/**
 * Subclassing fixes Context as the supertype argument, keeping it readable despite erasure.
 */
class ContextTypeToken : u<Context>()
