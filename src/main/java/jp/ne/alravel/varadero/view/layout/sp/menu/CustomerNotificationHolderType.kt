package jp.ne.alravel.varadero.view.layout.sp.menu

import jp.ne.alravel.varadero.dao.http.CustomerNotificationHolder
import org.kodein.di.TypeReference

/**
 * Kodeinのインスタンス取得用独自クラス
 */
class CustomerNotificationHolderType : TypeReference<CustomerNotificationHolder>()
