package jp.ne.alravel.varadero.utils.resource

import jp.ne.alravel.varadero.utils.ResourceMessages

/** The message [resId] filled with [args] (see [ResourceMessages.formatMessage]). */
fun formatMessage(resId: Int, vararg args: String): String = ResourceMessages.formatMessage(resId, *args)
