/*
 * Gives subclasses the logged-in account as a stream, resolving `LoginSessionHolder` through
 * Kodein. Each session state maps to its account, and a null session gives an empty optional.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.Observable
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.Account
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

open class SessionAware(override val kodein: Kodein) : KodeinAware {

    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * The initializer reads `loginSessionHolder` during construction, so its Kodein binding must
     * resolve when the object is created.
     */
    val loginAccount: Observable<RxOptional<Account>> =
        loginSessionHolder.sessionState.mapOptional { session -> session?.loginAccount }
}
