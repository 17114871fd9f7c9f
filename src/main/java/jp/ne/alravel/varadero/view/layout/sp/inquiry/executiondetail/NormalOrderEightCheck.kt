/*
 * Returns the element's isNormalOrder flag, or null when the element is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import jp.ne.alravel.varadero.dto.IQH78Element

private val NormalOrderEightCheck: (IQH78Element?) -> Boolean? = { iqh78Element -> iqh78Element?.isNormalOrder }
