/*
 * Captures LoginSessionHolder as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder

import org.kodein.di.TypeReference

class LoginSessionHolderAltToken : TypeReference<LoginSessionHolder>()
