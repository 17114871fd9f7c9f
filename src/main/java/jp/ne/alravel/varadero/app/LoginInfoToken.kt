/*
 * Captures the LoginInfo model type at runtime as a Kodein lookup key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.models.LoginInfo
import org.kodein.di.TypeReference

class LoginInfoToken : TypeReference<LoginInfo>()
