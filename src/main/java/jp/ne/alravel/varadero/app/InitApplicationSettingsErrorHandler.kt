/*
 * Wraps GlobalExceptionHandler.showError as a function of an error and an optional Fragment, with
 * the arguments swapped so that the fragment, which may be null, goes first.
 */
package jp.ne.alravel.varadero.app

import androidx.fragment.app.Fragment

import jp.ne.alravel.varadero.errors.GlobalExceptionHandler

internal class InitApplicationSettingsErrorHandler(
    private val globalExceptionHandler: GlobalExceptionHandler
) : Function2<Exception, Fragment?, Unit> {

  override fun invoke(error: Exception, fragment: Fragment?) {
    return@invoke globalExceptionHandler.showError(fragment, error)
  }
}
