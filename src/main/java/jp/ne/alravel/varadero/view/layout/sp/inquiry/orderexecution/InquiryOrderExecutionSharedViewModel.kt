/*
 * Holds state shared by the order and execution inquiry screens as reactive subjects: a cache flag
 * that starts true and an optional Stock that starts empty.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution

import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalSubject

class InquiryOrderExecutionSharedViewModel(override val kodein: Kodein) : KodeinAware {
  @RxField
  val useCacheSubject = booleanSubject(true)

  @RxField
  val stockSubject = optionalSubject<Stock>(null)
}
