/*
 * Empty TypeReference subclass that captures NotificationCache as a lookup type.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NotificationCache
import org.kodein.di.TypeReference

class CacheCleanerNotificationCacheToken : TypeReference<NotificationCache>()
