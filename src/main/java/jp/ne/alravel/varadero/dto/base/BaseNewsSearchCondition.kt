package jp.ne.alravel.varadero.dto.base

import java.util.Date

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.models.Symbol

abstract class BaseNewsSearchCondition: Dto<BaseNewsSearchCondition> {
    /**
     * 取得するニュースの日時
     */
    var date: Date? = null

    /**
     *  nullの場合は全銘柄指定
     */
    var symbol: Symbol? = null

    /**
     * nullの場合は全ニュース種別指定
     */
    var newsCategories: List<NewsCategorySettings>? = null

    /**
     * ニュース取得数
     */
    var requestCount = 10

    /**
     * 次ページで取得するキー
     */
    var nextKey: String? = null

    /**
     * 読み込み済みフラグ
     */
    var loaded: Boolean = false

    /**
     * [BaseNewsSearchCondition]インスタンスに同一プロパティの値をコピーします。コピー先のプロパティが既に値をもっている場合は上書きします。
     * @param model コピー先となる既に値をもっているインスタンス
     */
    override fun copyTo(model: BaseNewsSearchCondition) {
        model.date = date
        model.symbol = symbol
        // Unlike the other fields, the category list is copied with toList() instead of being assigned
        // directly. A null list stays null on model.
        model.newsCategories = newsCategories?.toList()
        model.requestCount = requestCount
        model.nextKey = nextKey
        // loaded is copied too, so a copied condition keeps the source's loaded state.
        model.loaded = loaded
    }
}
