/*
 * Captures CustomerNotificationHolder as a runtime type key for Kodein binding or retrieval.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.CustomerNotificationHolder
import org.kodein.di.TypeReference

class CustomerNotificationHolderToken : TypeReference<CustomerNotificationHolder>()
