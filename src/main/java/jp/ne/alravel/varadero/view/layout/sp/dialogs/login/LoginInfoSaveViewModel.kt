/*
 * Holds a login ID, a password and a save toggle for each in subjects, then writes them to
 * ApplicationProperty. Validation checks each field only while its save toggle is on.
 * bindDisposables links the toggles so that switching off login-ID saving also switches off
 * password saving. release reloads all four subjects from the stored values. Persisting is split
 * into separate calls for the ID, the password and the flags.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.addHalfTextValidation
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.AuthentificationHandler

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addRequiredRule

class LoginInfoSaveViewModel : AuthentificationHandler() {
  @field:RxField
  val loginIdSubject: BehaviorSubject<String> = stringSubject()

  @field:RxField
  val saveLoginIdEnabledSubject: BehaviorSubject<Boolean> = booleanSubject()

  @field:RxField
  val passwordSubject: BehaviorSubject<String> = stringSubject()

  @field:RxField
  val savePasswordEnabledSubject: BehaviorSubject<Boolean> = booleanSubject()

  @field:RxField
  val validator: Validator = Validator()

  /**
   * Clearing the stored ID also turns off the automatic and biometric authentication flags. The
   * save toggles are left as they are.
   */
  fun clearLoginId() {
    ApplicationProperty.isAutomaticAuthenticationEnabled = false
    ApplicationProperty.isBiometricAuthenticationEnabled = false
    ApplicationProperty.loginId = ""
  }

  fun clearPassword() {
    ApplicationProperty.isAutomaticAuthenticationEnabled = false
    ApplicationProperty.isBiometricAuthenticationEnabled = false
    ApplicationProperty.loginPassword = ""
  }

  /**
   * someValue reads the subject's current value. This writes it without checking the save toggle
   * or the validator.
   */
  fun persistLoginId() {
    ApplicationProperty.loginId = loginIdSubject.someValue()
  }

  fun persistPassword() {
    ApplicationProperty.loginPassword = passwordSubject.someValue()
  }

  /**
   * Stores only the two toggles. The ID and password values are written by persistLoginId and
   * persistPassword.
   */
  fun persistSaveFlags() {
    ApplicationProperty.settingLoginIdEnabled = saveLoginIdEnabledSubject.someValue()
    ApplicationProperty.settingPasswordEnabled = savePasswordEnabledSubject.someValue()
  }

  /**
   * Each condition lambda reads its toggle when validate runs, not at setup. For example, with
   * saveLoginIdEnabled false and an empty login ID, neither login-ID rule applies and no error is
   * raised.
   */
  fun setupValidation() {
    validator.addObservableTarget(loginIdSubject, "loginId").also {
      it.addRequiredRule(ResourceMessages.formatMessage(R.string.M1001),
          condition = { saveLoginIdEnabledSubject.someValue() })
      it.addHalfTextValidation("loginIdHalfText", ResourceMessages.formatMessage(R.string.M0926),
          condition = { saveLoginIdEnabledSubject.someValue() })
    }

    validator.addObservableTarget(passwordSubject, "loginPassword").also {
      it.addRequiredRule(ResourceMessages.formatMessage(R.string.M1002),
          condition = { savePasswordEnabledSubject.someValue() })
      it.addHalfTextValidation("passwordHalfText", ResourceMessages.formatMessage(R.string.M0927),
          condition = { savePasswordEnabledSubject.someValue() })
    }
  }

  /**
   * No targets are registered until setupValidation has run.
   */
  fun isValid(): Boolean {
    return validator.validate()
  }

  override fun bindDisposables(disposable: CompositeDisposable) {
    // distinctUntilChanged drops repeated values, and skip(1) ignores the first distinct value the
    // BehaviorSubject emits on subscribe. Only a later change counts: true to false pushes false
    // into savePasswordEnabledSubject, while false to true leaves it unchanged.
    saveLoginIdEnabledSubject.distinctUntilChanged().skip(1).subscribe {
      if (!it) {
        savePasswordEnabledSubject.onNext(false)
      }
    }.addTo(disposable)
  }

  /**
   * Overwrites any unsaved edits with the stored values, turning a null ID or password into "".
   */
  override fun release() {
    loginIdSubject.onNext(ApplicationProperty.loginId ?: "")
    saveLoginIdEnabledSubject.onNext(ApplicationProperty.settingLoginIdEnabled)
    passwordSubject.onNext(ApplicationProperty.loginPassword ?: "")
    savePasswordEnabledSubject.onNext(ApplicationProperty.settingPasswordEnabled)
  }
}
