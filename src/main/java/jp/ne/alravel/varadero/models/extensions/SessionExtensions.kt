/*
 * Narrows a stream of optional Session values to the credential string, passing null through when
 * no session is present.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable

import jp.ne.alravel.varadero.models.Session

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional


// #credential
@Suppress("unused")
fun Observable<RxOptional<Session>>.credential(): Observable<RxOptional<String>> {
    return mapOptional { it?.credential }
}
