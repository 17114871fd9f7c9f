/*
 * Holds one entry of the IQH01 response list. It adds a parsed Date for the raw time value, and
 * the entry object itself serves as its primary key.
 */
package jp.ne.alravel.varadero.dto

import java.util.Date

import jp.ne.alravel.varadero.dto.base.BaseIQH01Element

import org.kodein.di.LateInitKodein

import simplex.laguna.core.utils.PrimaryKeyed

/**
 * [IQH01Request]に対するレスポンスの一部
 *
 */
class IQH01Element: BaseIQH01Element(), PrimaryKeyed {
    /**
     * The key is the instance itself, so two entries count as the same key only when the objects
     * themselves are equal.
     */
    override fun getPrimaryKey(): Any = this

    /**
     * timeをDate型にセットする
     */
    var timeValue: Date? = null

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
