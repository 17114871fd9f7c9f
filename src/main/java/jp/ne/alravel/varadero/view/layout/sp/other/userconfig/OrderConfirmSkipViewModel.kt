/*
 * Holds one toggle for skipping order confirmation. release loads it from the stored setting, and
 * bindDisposables saves later distinct changes through OrderConfirmSkipSaver, skipping the first
 * value it receives.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject

class OrderConfirmSkipViewModel : AuthentificationHandler() {
	
	@RxField
	val orderConfirmSkipEnabled = booleanSubject()
	
	override fun bindDisposables(disposable: CompositeDisposable) {
		orderConfirmSkipEnabled.distinctUntilChanged().skip(1).subscribe(OrderConfirmSkipSaver).addTo(disposable)
	}
	
	override fun release() {
		orderConfirmSkipEnabled.onNext(ApplicationProperty.confirmationOmitted)
		}
}
