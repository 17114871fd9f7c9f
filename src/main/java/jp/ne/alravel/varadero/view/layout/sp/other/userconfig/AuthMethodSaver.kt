/*
 * Turns an authentication method code into the two stored login flags. Each branch sets at most
 * one of biometric and automatic login to true, so the two are never both on after this runs.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.models.ApplicationProperty

internal object AuthMethodSaver : Consumer<Int?> {
	override fun accept(integer: Int?) {
		// Null and the none code clear both flags.
		if (integer == null || integer == AuthentificationMethod.NoneValue.rawValue) {
			ApplicationProperty.isBiometricAuthenticationEnabled = false
			ApplicationProperty.isAutomaticAuthenticationEnabled = false
		} else if (integer == AuthentificationMethod.Biometrics.rawValue) {
			ApplicationProperty.isBiometricAuthenticationEnabled = true
			ApplicationProperty.isAutomaticAuthenticationEnabled = false
		} else if (integer == AuthentificationMethod.Auto.rawValue) {
			ApplicationProperty.isBiometricAuthenticationEnabled = false
			ApplicationProperty.isAutomaticAuthenticationEnabled = true
		} else {
			ApplicationProperty.isBiometricAuthenticationEnabled = false
			ApplicationProperty.isAutomaticAuthenticationEnabled = false
		}
	}
}
