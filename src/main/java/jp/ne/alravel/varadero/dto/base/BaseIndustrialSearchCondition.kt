/*
 * Holds an industry search's start index, cache id and industry code, which copyTo copies one
 * field at a time.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseIndustrialSearchCondition: Dto<BaseIndustrialSearchCondition> {

  /**
   * Starts at 0 but may be set to null.
   */
  open var startIndex: Int? = 0
  open var cacheId: String? = null
  open var industryCode: String? = null

  override fun copyTo(model: BaseIndustrialSearchCondition) {
      model.startIndex = this.startIndex
      model.cacheId = this.cacheId
      model.industryCode = this.industryCode
  }
}
