/*
 * Holds only the sort type of an industry search list. copyTo passes it to another instance, and
 * it stays null until it is set.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.enums.StockSearchSortType

abstract class BaseIndustrySearchListSearchCondition: Dto<BaseIndustrySearchListSearchCondition> {

  open var sortType: StockSearchSortType? = null

  override fun copyTo(model: BaseIndustrySearchListSearchCondition) {
      model.sortType = this.sortType
  }
}
