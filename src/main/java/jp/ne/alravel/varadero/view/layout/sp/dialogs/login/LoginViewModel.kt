/*
 * Backs the login dialog with subjects for the ID, the password and their toggles, plus two check
 * views whose error flags are linked to those toggles. Construction registers the validation
 * rules, then the subscriptions. loadLoginInfo prefills fields from ApplicationProperty.
 * clearPassword and restorePassword let the user blank the password and get it back, and
 * saveLoginInfo writes the state back. createLoginContext packages the entered ID and password for
 * the login sequence.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import android.annotation.SuppressLint
import android.content.Context

import io.reactivex.rxkotlin.Observables

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.addHalfTextValidation
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.base.BaseSession
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.mixin.LoginSequenceMixin

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.FieldViewModel

class LoginViewModel(override val kodein: Kodein) : KodeinAware {
  /**
   * Resolved from kodein through the instance() delegate.
   */
  private val loginSessionHolder: LoginSessionHolder by instance()

  private val context: Context by instance()

  /**
   * Set by loadLoginInfo and passed on as reLogin.
   */
  private var rememberLogin = false

  /**
   * Keeps a typed password across clearPassword and restorePassword. It is used only when no
   * stored password was loaded.
   */
  @field:RxField
  private var previousPassword: String? = null

  /**
   * Set only by loadLoginInfo, and nothing here resets it. It decides whether restorePassword
   * reloads from storage or from previousPassword.
   */
  @field:RxField
  private var savedPasswordLoaded: Boolean = false

  private var loginIdText: String = ""
  private var customerCode: String = ""

  @field:RxField
  val loginIdSubject = stringSubject()

  @field:RxField
  val loginIdEnabledSubject = booleanSubject()

  @field:RxField
  val passwordSubject = stringSubject()

  @field:RxField
  val savePasswordSubject = booleanSubject()

  /**
   * Starts true and goes false while a stored password is showing.
   */
  @field:RxField
  val passwordEnabledSubject = booleanSubject(true)

  /** The password is shown masked until the user taps the show icon. */
  @field:RxField
  val loginPasswordVisible = booleanSubject(false)


  @field:RxField
  val saveLoginIdSubject = booleanSubject()

  @field:RxField
  val loginIdCheckView = FieldViewModel()

  @field:RxField
  val passwordCheckView = FieldViewModel()

  val loginIdSaveEnabled = Observables.combineLatest(loginIdEnabledSubject, saveLoginIdSubject) { first, second -> first && second }
  val passwordSaveEnabled = Observables.combineLatest(loginIdEnabledSubject, saveLoginIdSubject) { first, second -> first && second }

  val validator: Validator = Validator()

  /**
   * Runs before loadLoginInfo can emit anything, so its prefilled values already pass through
   * these subscriptions.
   */
  init {
    setupValidation()
    bindObservers()
  }

  @SuppressLint("CheckResult")
  private fun bindObservers() {
    // Turning the login ID off forces the save toggle off and clears both check views' error
    // flags. Turning it on changes nothing.
    loginIdEnabledSubject.subscribe {
      if (!it) {
        saveLoginIdSubject.onNext(false)
        loginIdCheckView.errorSubject.onNext(false)
        passwordCheckView.errorSubject.onNext(false)
      }
    }

    saveLoginIdSubject.subscribe {
      if (!it) {
        loginIdCheckView.errorSubject.onNext(false)
        passwordCheckView.errorSubject.onNext(false)
      }
    }

    // distinctUntilChanged means only a change to true clears the login-ID view's flag. A repeated
    // true does not clear it again.
    passwordCheckView.errorSubject.distinctUntilChanged().subscribe {
      if (it) {
        loginIdCheckView.errorSubject.onNext(false)
      }
    }
  }

  /**
   * The required rules always apply, but each half-text rule runs only when the other field is
   * non-empty. For example, with ID "abc" and an empty password, the password's required rule
   * fails and the ID's half-text rule is skipped.
   */
  private fun setupValidation() {
    validator.addObservableTarget(loginIdSubject, "loginId").also {
      it.addRequiredRule(ResourceMessages.formatMessage(R.string.M1001))
      it.addHalfTextValidation("loginIdHalfText", ResourceMessages.formatMessage(R.string.M0926),
          condition = { passwordSubject.evaluateValue().isNotEmpty() })
    }

    validator.addObservableTarget(passwordSubject, "password").also {
      it.addRequiredRule(ResourceMessages.formatMessage(R.string.M1002))
      it.addHalfTextValidation("passwordHalfText", ResourceMessages.formatMessage(R.string.M0927),
          condition = { loginIdSubject.evaluateValue().isNotEmpty() })
    }
  }

  fun createLoginContext(): LoginSequenceMixin.LoginContext {
    return LoginSequenceMixin.LoginContext(
        ScreenId.L020,
        loginIdSubject.someValue(),
        passwordSubject.someValue(),
        context.getString(R.string.tracking_how_to_login_login_screen),
        loginTiming = customerCode,
        previousScreen = loginIdText,
        restartOnNetworkError = false,
        reLogin = rememberLogin)
  }

  /**
   * Null arguments become "". The login ID is prefilled only when saving it is enabled.
   */
  fun loadLoginInfo(loginId: String?, customerCode: String?, remember: Boolean) {
    this.loginIdText = loginId ?: ""
    this.customerCode = customerCode ?: ""
    rememberLogin = remember

    val loginIdFlag = ApplicationProperty.settingLoginIdEnabled
    if (loginIdFlag) {
      loginIdSubject.onNext(ApplicationProperty.loginId ?: "")
    }
    loginIdEnabledSubject.onNext(loginIdFlag)

    // With either authentication flag on, the password-related subjects keep their current values.
    if (ApplicationProperty.isBiometricAuthenticationEnabled
        || ApplicationProperty.isAutomaticAuthenticationEnabled) {
      // If biometric or automatic authentication is enabled, we skip to load password.
    } else {
      val passwordFlag = ApplicationProperty.settingPasswordEnabled
      // A stored password is shown with the field locked, and savedPasswordLoaded marks that it
      // came from storage.
      if (passwordFlag) {
        passwordSubject.onNext(ApplicationProperty.loginPassword ?: "")
        savePasswordSubject.onNext(false)
        passwordEnabledSubject.onNext(false)
        savedPasswordLoaded = true
      }
      saveLoginIdSubject.onNext(passwordFlag)
    }
  }

  /**
   * A typed password is kept for restorePassword, while a stored one is reloaded from
   * ApplicationProperty instead. Either way the field is emptied and unlocked.
   */
  fun clearPassword() {
    if (!savedPasswordLoaded) {
      previousPassword = passwordSubject.someValue()
    }
    passwordSubject.onNext("")
    passwordEnabledSubject.onNext(true)
  }

  /**
   * A non-empty field is kept and unlocked. If it is empty and nothing was loaded, the earlier
   * typed text returns and is then forgotten. If a stored password was loaded, it is reloaded and
   * locked again.
   */
  fun restorePassword() {
    val password = passwordSubject.someValue()
    when (password.isEmpty()) {
      false -> passwordEnabledSubject.onNext(true)
      true -> {
        if (!savedPasswordLoaded) {
          passwordSubject.onNext(previousPassword ?: "")
          previousPassword = null
        } else {
          passwordSubject.onNext(ApplicationProperty.loginPassword ?: "")
          savePasswordSubject.onNext(false)
          passwordEnabledSubject.onNext(false)
        }
      }
    }
  }

  fun saveLoginInfo() {
    with(ApplicationProperty) {
      val loginIdFlag = loginIdEnabledSubject.someValue()
      settingLoginIdEnabled = loginIdFlag
      // A disabled login ID is stored as "" rather than left at its old value.
      if (loginIdFlag) {
        loginId = loginIdSubject.someValue()
      } else {
        loginId = ""
      }

      val passwordFlag = saveLoginIdSubject.someValue()
      settingPasswordEnabled = passwordFlag
      if (passwordFlag) {
        loginPassword = passwordSubject.someValue()
      } else {
        loginPassword = ""
      }

      isAutomaticAuthenticationEnabled = loginIdCheckView.errorSubject.someValue()

      isBiometricAuthenticationEnabled = passwordCheckView.errorSubject.someValue()
    }
  }

  fun isValid(): Boolean {
    return validator.validate()
  }

  /**
   * A missing or empty session ID counts as the same. Otherwise this is an exact, case-sensitive
   * string comparison.
   */
  fun isSameLoginId(): Boolean {
    val session: BaseSession? = loginSessionHolder.session
    val sessionLoginId = session?.loginId
    return when {
      sessionLoginId == null || sessionLoginId.isEmpty() -> true
      else -> loginIdSubject.someValue() == sessionLoginId
    }
  }
}
