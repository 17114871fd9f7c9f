package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import androidx.annotation.StringRes
import simplex.laguna.ui.common.DefaultNavigationToolbar
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderCompleteLayouts
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.utils.ExclusiveExecutor
import jp.ne.alravel.varadero.view.layout.sp.search.condition.SearchConditionMultiSelectFragment

/** [customizeToolbarLoginIcon] called on the toolbar. */
fun Toolbar.customizeToolbarLoginIcon(fragment: Fragment, visibilityObservable: Observable<Boolean>): Disposable =
    loginIconFor(this, fragment, visibilityObservable)

private fun loginIconFor(toolbar: Toolbar, fragment: Fragment, visibilityObservable: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(toolbar, fragment, visibilityObservable)

/** The closable modal toolbar with the default close icon (see [customizeToolbarForClosableModel]). */
fun Fragment.customizeToolbarForDefaultClosable(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The close button of a modal screen (see [customizeToolbarForClosableModel]). */
fun Fragment.addModalCloseButton(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The close button of a modal screen (see [customizeToolbarForClosableModel]). */
fun Fragment.addCloseButton(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/**
 * The close button of the condition multi-select sheet (it has no footer button): it runs the sheet's onClose, which
 * hands the checked items to the form and closes the modal.
 */
internal fun SearchConditionMultiSelectFragment<*>.customizeToolbarForMultiSelect(toolbar: Toolbar, @Suppress("UNUSED_PARAMETER") disposables: CompositeDisposable) {
    (toolbar as? DefaultNavigationToolbar)?.showNavigationIcon()
    toolbar.setNavigationOnClickListener { ExclusiveExecutor.sharedLazy.execute { onClose() } }
}

// Toolbar items under the names the market index chart screen uses.

/** The modal's close item (see [customizeToolbarForClosableModel]). */
fun Fragment.setDefaultNavigationItem(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The price alert icon; [onClick] gets the login state (see [customizeToolbarAddingAlertIcon]). */
fun Toolbar.addAlertButton(loginState: Observable<Boolean>, onClick: (Boolean) -> Unit): Disposable =
    customizeToolbarAddingAlertIcon(this, loginState, onClick)

/** A text button with the label [stringRes] (see [customizeToolbarResourceButton]). */
fun Toolbar.addTextButton(@StringRes stringRes: Int, onClick: () -> Unit) = customizeToolbarResourceButton(stringRes, onClick)

/** [customizeToolbarTextButton] on the toolbar, with the button text from [text]. */
fun Toolbar.customizeToolbarTextButton(text: Observable<String>, onClick: () -> Unit): Disposable =
    customizeToolbarTextButton(this, text, onClick)

/** [customizeToolbarResourceButton] on the toolbar. */
fun Toolbar.customizeToolbarResourceButton(@androidx.annotation.StringRes stringRes: Int, onClick: () -> Unit) =
    customizeToolbarResourceButton(this, stringRes, onClick)

/** [customizeToolbarDoneButton] on the toolbar. */
fun Toolbar.customizeToolbarDoneButton(onClick: () -> Unit) = customizeToolbarDoneButton(this, onClick)

/** The login icon, shown while [visibility] is true (see [customizeToolbarLoginIcon]). */
fun Toolbar.addLoginButton(fragment: androidx.fragment.app.Fragment, visibility: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(this, fragment, visibility)

/** The favourites upload/download icon (see [customizeToolbarFavoriteUpDowmLoadIcon]). */
fun Toolbar.addFavoriteIOButton(visibility: Observable<Boolean>, onClick: () -> Unit): Disposable =
    customizeToolbarFavoriteUpDowmLoadIcon(this, visibility, onClick)

/** The help icon that opens [title] and [message] (see [customizeToolbarHelpIcon]). */
fun androidx.fragment.app.Fragment.addHelpButton(
    toolbar: Toolbar, visibility: Observable<Boolean>, title: String, message: String
): Disposable = customizeToolbarHelpIcon(toolbar, visibility, title, message)

/** The edit button (see [customizeToolbarEditButton]). */
fun Toolbar.addEditButton(onClick: () -> Unit) = customizeToolbarEditButton(this, onClick)

/** The settings-modal toolbar with the unsaved-changes check (see [customizeToolbarForConfigurationClosableModal]). */
internal fun <T> T.customizeToolbarForModal(toolbar: Toolbar)
        where T : androidx.fragment.app.Fragment, T : UnsavedChangesHost, T : simplex.laguna.ui.mixin.RxLifecycleHost =
    customizeToolbarForConfigurationClosableModal(toolbar)

/** The login icon, shown while [loggedOut] is true (see [customizeToolbarLoginIcon]). */
fun Toolbar.bindLoginState(fragment: Fragment, loggedOut: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(this, fragment, loggedOut)

/** The login icon of the menu's toolbar; see [customizeToolbarLoginIcon]. */
fun Toolbar.customizeLoginButton(fragment: Fragment, visibilityObservable: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(this, fragment, visibilityObservable)

/** Shows the back icon on [toolbar] and runs [action] when it is tapped. */
fun setNavigationAction(toolbar: Toolbar, action: () -> Unit) {
    (toolbar as? DefaultNavigationToolbar)?.showNavigationIcon()
    toolbar.setNavigationOnClickListener { action() }
}

/** A modal with the back icon: tapping it closes the modal (see [customizeToolbarForClosableModel]). */
fun Fragment.customizeToolbarForBackButton(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/**
 * Puts the done button on a settings dialog's toolbar; tapping it runs the host's clearChanges,
 * which saves (or drops) what the dialog holds.
 */
internal fun UnsavedChangesHost.customizeToolbar(toolbar: Toolbar) {
    customizeToolbarDoneButton(toolbar) { clearChanges() }
}

/** A modal's toolbar: the navigation icon closes the modal. */
fun androidx.fragment.app.Fragment.setupModalToolbar(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** An order completion screen's toolbar: a done button that closes the modal. */
fun <T> T.customizeToolbar(toolbar: Toolbar) where T : Fragment, T : BaseOrderCompleteLayouts =
    customizeToolbarForDoneClosableModel(toolbar)

/** The settings button at the toolbar's right; [onClick] gets whether it is enabled (see [customizeToolbarAddingConfigIcon]). */
fun customizeToolbarNavigationButton(toolbar: Toolbar, onClick: (Boolean) -> Unit): Disposable =
    customizeToolbarAddingConfigIcon(toolbar, onClick = onClick)

/** [customizeToolbarForModal] with the bag for the close dialog's subscriptions. */
internal fun <T> T.customizeToolbarForModelWithDisposables(toolbar: Toolbar, disposables: CompositeDisposable)
        where T : Fragment, T : UnsavedChangesHost, T : RxLifecycleHost =
    customizeToolbarForModal(toolbar, disposables)
