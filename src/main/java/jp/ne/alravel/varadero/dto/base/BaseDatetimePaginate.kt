package jp.ne.alravel.varadero.dto.base

import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseDatetimePaginate : Dto<BaseDatetimePaginate> {
    var time: Date? = null
    /**
     * Defaults to an empty list, so the list is never null.
     */
    var list: List<Any> = listOf()

    override fun copyTo(model: BaseDatetimePaginate) {
        model.time = time
        // toList gives model its own list object. The elements themselves stay shared.
        model.list = list.toList()
    }
}
