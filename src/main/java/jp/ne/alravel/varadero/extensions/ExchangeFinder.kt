package jp.ne.alravel.varadero.extensions

import jp.ne.alravel.varadero.models.Exchange

/**
 * Returns the first exchange whose code matches, or null when none does.
 */
fun Exchange.ExchangeLookup.findByCode(code: String) = all.firstOrNull { it.code == code }
