package jp.ne.alravel.varadero.data.api.converter.parser

import java.util.Date

import jp.ne.alravel.varadero.switchmap.DateTimeParser

/**
 * Gateway value readers as String extensions; each one is the [DateTimeParser] rule of the same name.
 */
fun String?.isOneFlag(): Boolean = DateTimeParser.isOneFlag(this)

fun String.parseHourMinute(): Date? = DateTimeParser.parseHourMinute(this)

fun String.parseCompactDate(): Date? = DateTimeParser.parseCompactDate(this)

fun String.parseCompactDateMinute(): Date? = DateTimeParser.parseCompactDateMinute(this)

fun String.parseCompactDateTime(): Date? = DateTimeParser.parseCompactDateTime(this)

fun String.parseDashedDate(): Date? = DateTimeParser.parseDashedDate(this)

fun String.parseDateTime(): Date? = DateTimeParser.parseDateTime(this)
