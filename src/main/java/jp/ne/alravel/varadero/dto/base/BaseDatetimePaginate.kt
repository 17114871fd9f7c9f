/*
 * Pairs a timestamp with a page of items. copyTo gives the target its own new list, but the items
 * themselves stay shared.
 */
package jp.ne.alravel.varadero.dto.base

import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseDatetimePaginate<T> : Dto<BaseDatetimePaginate<T>> {
    var time: Date? = null
    var list: List<T> = listOf()

    override fun copyTo(model: BaseDatetimePaginate<T>) {
        model.time = time
        model.list = list.toList()
    }
}
