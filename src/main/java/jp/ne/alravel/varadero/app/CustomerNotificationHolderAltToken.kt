/*
 * Captures CustomerNotificationHolder as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.CustomerNotificationHolder

import org.kodein.di.TypeReference

class CustomerNotificationHolderAltToken : TypeReference<CustomerNotificationHolder>()
