/*
 * True for a trigger order whose isOrderMatching is false; null when the element is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import jp.ne.alravel.varadero.dto.IQH78Element

private val TriggerNotMatchingFilter: (IQH78Element?) -> Boolean? = { iqh78Element -> iqh78Element?.let { it.isTriggerOrder && !it.isOrderMatching } }
