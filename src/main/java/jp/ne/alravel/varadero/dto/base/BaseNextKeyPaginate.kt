package jp.ne.alravel.varadero.dto.base

import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

/**
 * totalCount starts at 0, not null, so an unfilled instance reads as zero.
 */
abstract class BaseNextKeyPaginate<T>: Dto<BaseNextKeyPaginate<T>> {
    /**
     * JSON解析時の日時
     */
    var time: Date? = null

    /**
     * ページ総数
     */
    var totalCount: Int? = 0

    /**
     * 次ページで取得するキー
     */
    var nextKey: String? = null

    /**
     * 取得した一覧
     */
    var list: List<T>? = null

    /**
     * [BaseNextKeyPaginate]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseNextKeyPaginate<T>) {
        model.time = time
        model.totalCount = totalCount
        model.nextKey = nextKey
        // list is copied with toList() instead of being shared directly. A null list stays null.
        model.list = list?.toList()
    }
}
