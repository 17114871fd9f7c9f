package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.TypeReference

/**
 * LoginSessionHolder 用TypeToken
 */
class LoginSessionHolderType : TypeReference<LoginSessionHolder>()
