/*
 * Companion-level lookup that passes an optional row limit to the dao.
 */
package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.Notification

fun Notification.Companion.findNotifications(limit: Int? = null): List<Notification> {
    return this.dao.findNotifications(limit)
}
