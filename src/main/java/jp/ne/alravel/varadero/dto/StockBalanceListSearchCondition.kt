/*
 * Paged condition for the stock balance list, fetched REQUEST_COUNT rows at a time; resetPageInfo
 * sets the window to 1..45, and each response moves it forward.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context

import jp.ne.alravel.varadero.dto.base.BaseStockBalanceListSearchCondition

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.toEnumString

/**
 * 現物残高一覧検索条件 DTO
 */
class StockBalanceListSearchCondition : BaseStockBalanceListSearchCondition(), ProjectSearchConditionDto, ScrollableRequest<IQH02Response> {

  override fun applyNextFromResponse(response: IQH02Response) {
    // A missing pagingTo is treated as the end of the first page, so pagingTo 45 and null both
    // give the window 46..90.
    val pagingTo = response.pagingTo ?: REQUEST_COUNT
    from = pagingTo + 1
    to = pagingTo + REQUEST_COUNT
  }

  override fun resetPageInfo() {
    from = 1
    to = REQUEST_COUNT
  }

  override fun toConditionString(context: Context): String = super<ProjectSearchConditionDto>.toConditionString(context)

  /**
   * A null stock or account type is dropped, so with neither set the joined condition string is
   * empty.
   */
  override fun toConditionStringList(context: Context): List<String> {
    return listOfNotNull(stock?.name,
        accType?.toEnumString(context, "balance"))
  }

  companion object {
    private const val serialVersionUID = 1L
    val kodein = LateInitKodein()

    const val REQUEST_COUNT = 45
  }
}
