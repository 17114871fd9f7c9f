/*
 * Captures NotificationDao as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NotificationDao

import org.kodein.di.TypeReference

class NotificationDaoToken : TypeReference<NotificationDao>()
