/*
 * Order-screen view model that adds a stream emitting each time its info button is tapped.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import io.reactivex.subjects.PublishSubject

class StockInfoOrderViewModel : StockDetailInfoViewModel() {
    class ButtonTapEvent
    val buttonTapSubject = PublishSubject.create<ButtonTapEvent>()
}
