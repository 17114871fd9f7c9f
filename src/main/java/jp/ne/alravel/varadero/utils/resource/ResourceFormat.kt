package jp.ne.alravel.varadero.utils.resource

import jp.ne.alravel.varadero.utils.ResourceMessages

/** The message [resId] with [args] put in (see [ResourceMessages.formatMessage]). */
fun formatMessage(resId: Int, vararg args: String): String = ResourceMessages.formatMessage(resId, *args)
