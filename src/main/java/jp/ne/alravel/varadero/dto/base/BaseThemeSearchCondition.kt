package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

/**
 * テーマ検索条件のDTOクラス。
 * The theme page supplies both values; the name is what the search history shows.
 */
abstract class BaseThemeSearchCondition : Dto<BaseThemeSearchCondition> {
    // テーマID
    open var themeId: String? = null

    // テーマ名
    open var themeName: String = ""

    override fun copyTo(model: BaseThemeSearchCondition) {
        model.themeId = themeId
        model.themeName = themeName
    }
}
