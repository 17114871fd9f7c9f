package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.mixin.LoginSequenceMixin
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.views.FieldViewModel
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.models.UrlResource
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.router.Router

// The login view model under the names the login screen reads it by.

internal val LoginViewModel.loginId: BehaviorSubject<String> get() = loginIdSubject

/** Whether the login ID is saved. */
internal val LoginViewModel.saveLoginIdEnabled: BehaviorSubject<Boolean> get() = loginIdEnabledSubject

internal val LoginViewModel.loginPassword: BehaviorSubject<String> get() = passwordSubject

/** Whether the password is saved. */
internal val LoginViewModel.savePasswordEnabled: BehaviorSubject<Boolean> get() = saveLoginIdSubject

/** The show-password icon is offered only while the field takes input, never for a loaded saved password. */
internal val LoginViewModel.loginPasswordIconVisible: BehaviorSubject<Boolean> get() = passwordEnabledSubject

/** Focusing the password field clears it for new input (see [LoginViewModel.clearPassword]). */
internal fun LoginViewModel.onPasswordFocused() = clearPassword()

/** Leaving the password field brings back what it held if nothing was typed (see [LoginViewModel.restorePassword]). */
internal fun LoginViewModel.onPasswordUnfocused() = restorePassword()

/** Biometric authentication on the next start; its check is the model's flag. */
internal val LoginViewModel.biometricAuthentication: FieldViewModel get() = passwordCheckView

/** Automatic login on the next start. */
internal val LoginViewModel.autoLogin: FieldViewModel get() = loginIdCheckView

/** Biometrics can be chosen only while both the ID and the password are saved. */
internal val LoginViewModel.biometricAuthenticationSelectionEnabled: Observable<Boolean> get() = passwordSaveEnabled

internal val LoginViewModel.autoLoginSelectionEnabled: Observable<Boolean> get() = loginIdSaveEnabled

internal fun LoginViewModel.validate(): Boolean = isValid()

/** A different user than the one logged in needs the app restarted first. */
internal fun LoginViewModel.canLoginWithoutRestart(): Boolean = isSameLoginId()

internal val LoginViewModel.loginParameters: LoginSequenceMixin.LoginContext get() = createLoginContext()

internal fun LoginViewModel.saveSettings() = saveLoginInfo()

/** The check of a check box model. */
internal val FieldViewModel.checked: BehaviorSubject<Boolean> get() = errorSubject

/** The label of a check box model. */
internal val FieldViewModel.label: FieldLabel get() = FieldLabel(this)

internal class FieldLabel(private val model: FieldViewModel) {
    fun onNext(text: String?) = model.textSubject.onNextOptional(text)
}

internal fun ResourceMessages.string(resId: Int): String = formatMessage(resId)

/** The resource string, or null when there is none for [resId]. */
internal fun ResourceMessages.stringOrNull(resId: Int): String? = runCatching { formatMessage(resId) }.getOrNull()

// Framework calls under the names the login screen writes them.

/** Shows the error for [fragment] (see [GlobalExceptionHandler.showError]). */
internal fun GlobalExceptionHandler.handle(fragment: Fragment?, exception: Exception) = showError(fragment, exception)

/** Keyed events the router passes between screens, such as the login sequence's results. */
internal val Router.events: PublishSubject<Pair<String, Fragment>> get() = callbackSubject

internal fun UrlResource.Companion.resolve(key: ExternalUrl): String = resolveExternalUrl(key)

/** Ends the modal with [action] as its result. */
internal fun BaseModalFragment.notifyDialogAction(action: DialogActionType) = postModalEvent(action)

/** Subscriptions that live until the fragment is destroyed. */
internal fun BaseModalFragment.disposables() = destroyDisposables
