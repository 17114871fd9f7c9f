/*
 * Kodein type token that captures LoginSessionHolder as a TypeReference.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.TypeReference

class LoginSessionTypeRef : TypeReference<LoginSessionHolder>()
