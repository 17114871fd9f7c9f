/*
 * Holds one push notification toggle. release loads it from the stored setting, and
 * bindDisposables saves later distinct changes through PushNotificationSaver, skipping the first
 * value it receives.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject

class PushNotificationViewModel : AuthentificationHandler() {
	@RxField
	val pushNotificationEnabled = booleanSubject()
	
	override fun bindDisposables(disposable: CompositeDisposable) {
		pushNotificationEnabled.distinctUntilChanged().skip(1).subscribe(PushNotificationSaver).addTo(disposable)
	}
	
	override fun release() {
		pushNotificationEnabled.onNext(ApplicationProperty.isPushNotificationEnabled)
	}
}
