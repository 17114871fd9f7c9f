/*
 * Backs the authentication settings. release reads the stored login settings and flags into
 * subjects, and bindDisposables writes the user's later choices back through AuthMethodSaver and
 * InitialViewSaver. The two availability subjects are combined into streams that decide whether
 * the biometric and auto options in authOptions can be picked, while the none option is always
 * selectable.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.InitialViewType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.ResourceMessages
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.intSubject
import io.reactivex.Observable
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.views.EnumSelectViewModel

class AuthSettingsViewModel : AuthentificationHandler() {
	
	@RxField
	val initialView = EnumSelectViewModel(InitialViewType.values())
	
	@RxField
	private val biometricAvailable = booleanSubject()
	
	@RxField
	private val autoLoginAvailable = booleanSubject()
	
	// Biometric and auto login can only be chosen while both stored settings are enabled
	private val biometricLoginEnabled = Observables.combineLatest(biometricAvailable, autoLoginAvailable) { t1, t2 -> t1 && t2 }
	
	/**
	 * This uses the same condition as biometricLoginEnabled, so the biometric and auto options are
	 * always enabled or disabled together.
	 */
	private val autoLoginEnabled = Observables.combineLatest(biometricAvailable, autoLoginAvailable) { t1, t2 -> t1 && t2 }
	
	/**
	 * Each entry pairs a method code with its label text and a stream that tells whether the
	 * option can be chosen.
	 */
	val authOptions = listOf(
			Triple(AuthentificationMethod.NoneValue.rawValue, ResourceMessages.formatMessage(R.string.user_config_label_no_use_auto_login), Observable.just(true)),
			Triple(AuthentificationMethod.Biometrics.rawValue, ResourceMessages.formatMessage(R.string.user_config_label_biometric_login), biometricLoginEnabled),
			Triple(AuthentificationMethod.Auto.rawValue, ResourceMessages.formatMessage(R.string.user_config_label_auto_login), autoLoginEnabled)
	          )
	
	@RxField
	val selectedAuthMethod = intSubject(-1)
	
	override fun bindDisposables(disposable: CompositeDisposable) {
		// Skip the current value so that only later changes are saved
		selectedAuthMethod.distinctUntilChanged().skip(1).subscribe(AuthMethodSaver).addTo(disposable)
		// The initial view selection gets the same distinct-and-skip treatment, so it is saved
		// only when it changes after its first value.
		initialView.selected.unwrap().distinctUntilChanged().skip(1).subscribe(InitialViewSaver).addTo(disposable)
	}
	
	override fun release() {
		biometricAvailable.onNext(ApplicationProperty.settingLoginIdEnabled)
		autoLoginAvailable.onNext(ApplicationProperty.settingPasswordEnabled)
		// The stored flags decide the method only while both login settings are on. For example,
		// with the password setting off, a true biometric flag still shows NoneValue. If both
		// flags are true, Biometrics wins over Auto.
		val selectedMethod = if (ApplicationProperty.settingLoginIdEnabled && ApplicationProperty.settingPasswordEnabled) {
			if (ApplicationProperty.isBiometricAuthenticationEnabled) {
				AuthentificationMethod.Biometrics
			} else if (ApplicationProperty.isAutomaticAuthenticationEnabled) {
				AuthentificationMethod.Auto
			} else {
				AuthentificationMethod.NoneValue
			}
		} else {
			AuthentificationMethod.NoneValue
		}
		selectedAuthMethod.onNext(selectedMethod.rawValue)
		initialView.updateSelected(ApplicationProperty.initialShowingView)
	}
	
}
