/*
 * Captures LoginSessionHolder as a Kodein TypeReference for type-based lookups.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.TypeReference

class LoginSessionHolderType : TypeReference<LoginSessionHolder>()
