/*
 * Captures the LoginSessionHolder type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.TypeReference

class LoginSessionHolderToken : TypeReference<LoginSessionHolder>()
