package jp.ne.alravel.varadero.view.layout.sp.menu

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.TypeReference

/**
 * Kodeinのインスタンス取得用独自クラス
 */
class LoginSessionHolderType : TypeReference<LoginSessionHolder>()
