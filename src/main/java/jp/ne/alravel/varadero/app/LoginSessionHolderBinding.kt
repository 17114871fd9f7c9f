package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh LoginSessionHolder; the factory argument goes unused.
 */
val LoginSessionHolderBinding: (k) -> LoginSessionHolder = {
    LoginSessionHolder()
}
