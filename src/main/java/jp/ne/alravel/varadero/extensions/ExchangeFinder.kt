/*
 * Finds an exchange by exact code; returns the first match, or null.
 */
package jp.ne.alravel.varadero.extensions

import jp.ne.alravel.varadero.models.Exchange

fun Exchange.Companion.findByCode(code: String) = exchanges.firstOrNull { it.code == code }
