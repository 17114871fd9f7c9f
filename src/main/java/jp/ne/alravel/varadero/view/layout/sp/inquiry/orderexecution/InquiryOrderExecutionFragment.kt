/*
 * Hosts the order and execution inquiry tab pager and owns one shared state object, created
 * through Kodein and exposed by getState. On creation it seeds that state from the route: an
 * optional cache flag, and a Stock taken from the "stock" entry of the router param map.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution

import android.os.Bundle
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.getBoolRouteParam
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

class InquiryOrderExecutionFragment : TabPagerFragment2(), OrderExecutionHolder, KodeinAware {
  override val kodein by closestKodein()

  private val sharedViewModel by newInstance { InquiryOrderExecutionSharedViewModel(kodein) }

  override fun getState(): InquiryOrderExecutionSharedViewModel = sharedViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // useCacheSubject keeps its default unless the route supplies this flag.
    getBoolRouteParam("useCache")?.also {
      getState().useCacheSubject.onNext(it)
    }


    // A missing argument bundle, a param that is not a Map, or a "stock" value of another type all
    // give null, which is still passed on.
    getState().stockSubject.onNextOptional((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("stock") as? Stock)
  }

}
