/*
 * Pairs a total count with one page of items and copies both to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

/**
 * データ一覧(ページ)のDTOクラス。
 *
 */
abstract class BasePaginate: Dto<BasePaginate> {
    // 合計件数
    var totalCount: Int? = null

    // リスト
    var list: List<*>? = null

    /**
     * 任意のDto型の内容を指定のオブジェクトにコピーします。
     *
     * @param o コピー先のオブジェクト
     */
    fun copyTo(o: Any?) {
        copyTo(o as BasePaginate)
    }

    /**
     * データ一覧(ページ)の内容を指定のオブジェクトにコピーします。
     *
     * @param model コピー先のデータ一覧(ページ)
     */
    override fun copyTo(model: BasePaginate) {
        model.totalCount = totalCount
        // The target gets its own new list of the same elements; a null list stays null.
        model.list = list?.toMutableList()
    }
}
