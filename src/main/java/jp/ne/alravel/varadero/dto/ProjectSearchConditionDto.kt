/*
 * Implementers build a list of display strings, and the default toConditionString joins them with
 * a localized delimiter resource, so an empty list gives an empty string.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context

import jp.co.matsui.stockapp.R

/**
 * 検索条件文字列生成用
 */
interface ProjectSearchConditionDto {
  fun toConditionStringList(context: Context): List<String>

  /**
   * 条件文字列リストを区切り文字で結合して返す
   */
  fun toConditionString(context: Context): String {
    return toConditionStringList(context).toList().joinToString(context.getString(R.string.common_delimiter_point_large))
  }
}
