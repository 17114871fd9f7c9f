@file:JvmName("LoginScreenGapLogin")

package jp.ne.alravel.varadero.view.layout.sp.dialogs.login

import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.models.UrlResource
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.router.Router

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
