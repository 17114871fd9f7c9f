/*
 * Adds icon and text buttons to the right button area of a DefaultNavigationToolbar, and sets up
 * its navigation icon for closable modals. Every helper first casts the toolbar with as?, so any
 * other Toolbar is left untouched. Helpers that bind observables return a CompositeDisposable that
 * collects those subscriptions; the caller owns it and must dispose it. The configuration-modal
 * helper links two paths through the dialog title: the navigation click shows a discard alert, and
 * a DialogManager subscription matches that alert's title and awaits its result before closing.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mikepenz.iconics.typeface.IIcon
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.evaluateValueOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.updateStyle
import simplex.laguna.ui.utils.ExclusiveExecutor
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.containers.getYogaNode as yogaNode

/**
 * ツールバーの「アラートアイコン」をカスタマイズする。
 */
fun customizeToolbarAddingAlertIcon(toolbar: Toolbar, visibilityObservable: Observable<Boolean>?, onClick: (Boolean) -> Unit): Disposable {
    // This composite is returned even when the cast fails; in that case nothing is added to it and
    // disposing it has no effect.
    val disposable = CompositeDisposable()
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_ALERT_ADD.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, ToolbarRightIconStyle.default)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            // With a null observable no subscription is made, so the icon keeps its initial style.
            // Each value goes to AlertIconAlphaConsumer for this view.
            visibilityObservable?.subscribe(AlertIconAlphaConsumer(view))
                    ?.addTo(disposable)

            view.exclusiveOnClick {
                // The comparison is != false, so a null result counts as true. With no observable,
                // or no value to read, onClick gets true; only a stored false gives false.
                val exists = visibilityObservable?.evaluateValueOptional() != false
                onClick(exists)
            }
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
    return disposable
}

/**
 * ツールバーの「お気に入り全銘柄追加」アイコンをカスタマイズする。
 */
fun customizeToolbarAddingAllFavoriteIcon(toolbar: Toolbar, isEnableObservable: Observable<Boolean>, onClick: (Boolean) -> Unit): Disposable {
    val disposable = CompositeDisposable()
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_FAVORITE_ADD_ALL.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            // Unlike the alert icon, the third style slot here is null, and the right-icon style
            // is applied afterwards through updateStyle.
            view.updateStyle { ApplyDefaultRightIconStyle(this, it) }

            isEnableObservable.subscribe(FavoriteIconEnabledConsumer(view))
                    .addTo(disposable)

            view.exclusiveOnClick {
                // The flag is read from the observable at click time rather than cached, so the
                // callback sees the latest enabled value.
                onClick(isEnableObservable.evaluateValue())
            }
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
    return disposable
}

/**
 * ツールバーの「設定」アイコンをカスタマイズする。
 * クリックを処理する。
 */
fun customizeToolbarAddingConfigIcon(toolbar: Toolbar, isEnableObservable: Observable<Boolean> = booleanSubject(true),
                                     onClick: (Boolean) -> Unit, initIcon: (TextView) -> Unit = {}): Disposable {
    // With the default observable, the click callback gets whatever value booleanSubject(true)
    // holds when it is read.
    val disposable = CompositeDisposable()
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_CONFIG.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            // The config icon uses its own style lambda instead of ApplyDefaultRightIconStyle, so
            // it can be styled apart from the other right icons.
            view.updateStyle { ApplyConfigRightIconStyle(this, it) }

            isEnableObservable.subscribe(ConfigIconEnabledConsumer(view))
                    .addTo(disposable)

            view.exclusiveOnClick {
                onClick(isEnableObservable.evaluateValue())
            }
            // initIcon runs before the view is added to the toolbar and before the glyph text is
            // set, so a caller's hook sees a detached view with no icon text yet.
            initIcon(view)
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
    return disposable
}

/**
 * ツールバーの「お気に入りアイコン」をカスタマイズする。
 * クリックを処理する。
 */
fun customizeToolbarAddingFavoriteIcon(toolbar: Toolbar, onClick: () -> Unit) {
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            // This icon has no bound observable and returns nothing, so it stays in its initial
            // state for as long as it exists.
            val icon = VaraderoFontIcons.Icon.VR_FAVORITE_ADD.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, ToolbarRightIconStyle.default)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            view.exclusiveOnClick {
                onClick()
            }
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
}

/**
 * ツールバーの「文字サイズアイコン」をカスタマイズする。
 */
fun customizeToolbarChangeFontSizeIcon(toolbar: Toolbar, onClick: () -> Unit) {
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_CHANGE_FONT_SIZE.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, ToolbarRightIconStyle.default)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            view.exclusiveOnClick { onClick() }
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
}

/**
 * ツールバーの「完了ボタン」をカスタマイズする。
 */
fun customizeToolbarDoneButton(toolbar: Toolbar, onClick: () -> Unit) {
    // Both this button and the edit button go through the string-resource path, so they share the
    // text-button layout and styles.
    customizeToolbarResourceButton(toolbar, R.string.navigation_bar_button_title_done, onClick)
}

/**
 * ツールバーの「編集ボタン」をカスタマイズする。
 */
fun customizeToolbarEditButton(toolbar: Toolbar, onClick: () -> Unit) {
    customizeToolbarResourceButton(toolbar, R.string.navigation_bar_button_title_edit, onClick)
}

/**
 * ツールバーの「お気に入り銘柄アップダウン」アイコンをカスタマイズする。
 * クリックを処理する。
 */
fun customizeToolbarFavoriteUpDowmLoadIcon(toolbar: Toolbar, visibilityObservable: Observable<Boolean>, onClick: () -> Unit): Disposable {
    val disposable = CompositeDisposable()
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_IMPORT_EXPORT.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, ToolbarRightIconStyle.default)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            // Each emitted Boolean drives the view's layout visibility through yogaVisibility,
            // unlike the alpha and enabled consumers used by the other icons.
            visibilityObservable.subscribe(view.yogaVisibility())
                    .addTo(disposable)

            view.exclusiveOnClick { onClick() }
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
    return disposable
}

/**
 * ツールバーの「？」アイコンをカスタマイズする。
 * クリックを処理する。
 */
fun Fragment.customizeToolbarHelpIcon(toolbar: Toolbar, visibilityObservable: Observable<Boolean>, title: String, message: String): Disposable {
    val disposable = CompositeDisposable()

    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            // The help button draws a theme-dependent drawable inside a MaskedFrameLayout instead
            // of a font glyph, so clicks and visibility are attached to the container, not to the
            // image.
            val container = MaskedFrameLayout(ViewBuilder.getContext(this))
            container.yogaNode().flattenAllowed = true
            container.applyStyle(null)
            container.updateStyle { maskedFrameLayoutStyle() }

            val imageModel = ImageResourceModel()
            val scaleType = ImageView.ScaleType.FIT_CENTER
            val imageView = ImageViewContainer(ViewBuilder.getContext(container), imageModel, scaleType)
            imageView.yogaNode().flattenAllowed = true
            imageView.applyStyle(null)

            // Because the when is used as an expression over the enum, it must be exhaustive;
            // adding a theme value to AppThemeColorType stops compilation here until a drawable is
            // chosen for it.
            val helpIcon = when (ApplicationProperty.appThemeColor) {
                AppThemeColorType.LIGHT -> R.drawable.ic_help_light
                AppThemeColorType.DARK -> R.drawable.ic_help_dark
            }
            // The drawable id is pushed into the image view's model; the theme is read once, when
            // the button is built.
            imageView.vm.imageResource.onNextOptional(helpIcon)
            ViewBuilder.addView(container, imageView)

            visibilityObservable.subscribe(container.yogaVisibility())
                    .addTo(disposable)
            container.exclusiveOnClick {
                // If the fragment has no router, the click does nothing; otherwise the caller's
                // title and message go to showHelpDialog.
                this@customizeToolbarHelpIcon.router?.let { navigationRouter -> navigationRouter.showHelpDialog(title, message) }
            }
            ViewBuilder.addView(this, container)
        }
    }
    return disposable
}

/**
 * ツールバーの「ログインアイコン」をカスタマイズする。
 * クリックを処理する。
 */
fun customizeToolbarLoginIcon(toolbar: Toolbar, fragment: Fragment, visibilityObservable: Observable<Boolean>): Disposable {
    // The composite is passed into LoginIconInstaller and returned, so the caller disposes it.
    val disposable = CompositeDisposable()
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea(LoginIconInstaller(visibilityObservable, disposable, fragment))
    }
    return disposable
}

/**
 * ツールバーの「アラート追加アイコン」をカスタマイズする。
 * クリックを処理する。
 */
fun customizeToolbarRegisterAlertIcon(toolbar: Toolbar, onClick: (View) -> Unit) {
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_ALERT_ADD.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, ToolbarRightIconStyle.default)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            // The callback gets the receiver of the configureRightButtonArea block, not the icon
            // view itself.
            view.exclusiveOnClick {
                onClick(this)
            }
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
}

/**
 * ツールバーの「アラート解除アイコン」をカスタマイズする。
 * クリックを処理する。
 */
fun customizeToolbarRemoveAlertIcon(toolbar: Toolbar, enableObservable: Observable<Boolean>, onClick: (View) -> Unit) {
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_DELETE.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            view.updateStyle { RemoveAlertIconStyle(this, it) }

            // This subscription is kept out of any returned composite, so its lifetime follows the
            // view's window attachment instead of the caller.
            var enableSubscription: Disposable = enableObservable.subscribe(view::setEnabled)
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Subscribing again only when disposed avoids two live subscriptions if attach
                    // is reported while the first one is still active, as on the first attach
                    // after the subscription above.
                    if (enableSubscription.isDisposed) enableSubscription = enableObservable.subscribe(view::setEnabled)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Detaching always ends the subscription, so a view removed from the window
                    // stops reacting to the enable stream until it is attached again.
                    enableSubscription.dispose()
                }
            })

            view.exclusiveOnClick {
                onClick(this)
            }
            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
}

/**
 * ツールバーの「絞り込み条件保存」アイコンをカスタマイズする。
 * クリックを処理する。
 */
fun customizeToolbarSavedConditionIcon(toolbar: Toolbar, isEnableObservable: Observable<Boolean>, onClick: () -> Unit): Disposable {
    val disposable = CompositeDisposable()
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val icon = VaraderoFontIcons.Icon.VR_SAVE_CONDITION.name
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
            val view: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            view.yogaNode().flattenAllowed = true
            view.applyStyle(rule)
            view.isHorizontalScrollBarEnabled = false
            view.isVerticalScrollBarEnabled = false

            view.updateStyle { SavedConditionIconStyleLambda(this, it) }

            view.exclusiveOnClick {
                onClick()
            }

            // The enabled binding is made after the click handler is set, so the view starts with
            // its default state until the observable emits.
            isEnableObservable.subscribe(view::setEnabled)
                    .addTo(disposable)

            ViewBuilder.addView(this, view)
            view.setIconicsText("{$icon}")
        }
    }
    return disposable
}

/**
 * ツールバーの「テキストボタン」をカスタマイズする。
 */
fun customizeToolbarTextButton(toolbar: Toolbar, textObservable: Observable<String>, onClick: () -> Unit): Disposable {
    val disposable = CompositeDisposable()
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.configureRightButtonArea {
            val maskedFrameLayout = MaskedFrameLayout(ViewBuilder.getContext(this))
            maskedFrameLayout.yogaNode().flattenAllowed = true
            maskedFrameLayout.applyStyle(null)

            // The size-8 rule is nested inside the outer rule's third slot, so it is applied on
            // top of size5 and default for the label.
            val labelRule = styleOfAll(LabelStyle.size8, null)
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, labelRule)
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(maskedFrameLayout))
            label.yogaNode().flattenAllowed = true
            label.applyStyle(rule)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false

            label.updateStyle { TextButtonStyleLambda(label)(this, it) }

            // textWithLayout is used so that a change of text can also update layout for the
            // label.
            textObservable.subscribe(label.textWithLayout()).addTo(disposable)
            ViewBuilder.addView(maskedFrameLayout, label)

            // Clicks are taken on the masked container rather than the label, so the whole
            // container area responds.
            maskedFrameLayout.exclusiveOnClick {
                onClick()
            }
            ViewBuilder.addView(this, maskedFrameLayout)
        }
    }
    return disposable
}

/**
 * ツールバーの「文字列リソースボタン」をカスタマイズする。
 */
fun customizeToolbarResourceButton(toolbar: Toolbar, @StringRes stringRes: Int, onClick: () -> Unit) {
    // The string is resolved with the toolbar's own context at setup time, so later configuration
    // changes do not re-resolve it.
    customizeToolbarStringButton(toolbar, toolbar.context.getString(stringRes), onClick)
}

/**
 * ツールバーの「文字列ボタン」をカスタマイズする。
 */
fun customizeToolbarStringButton(toolbar: Toolbar, text: String, onClick: () -> Unit) {
    // The returned subscriptions are disposed at once, so the label keeps only text delivered
    // before disposal; this fits because the text is fixed and never changes.
    customizeToolbarTextButton(toolbar, stringSubject(text), onClick)
            .dispose() // 使い捨て
}

/**
 * 閉じれるモーダル（×でキャンセル等）のTollbarをカスタマイズする。
 */
fun Fragment.customizeToolbarForClosableModel(toolbar: Toolbar, icon: IIcon? = null, onClose: (() -> Unit)? = null) {
    (toolbar as? DefaultNavigationToolbar)?.let {
        // A null icon is passed on to showNavigationIcon as is, leaving the choice of icon to it.
        it.showNavigationIcon(icon)
        toolbar.setNavigationOnClickListener {
            ExclusiveExecutor.sharedLazy.execute {
                // The caller's onClose runs first and closeModal always follows, so the callback
                // cannot stop the close; with a null onClose the modal just closes.
                onClose?.let { block ->
                    block()
                }
                this.closeModal()
            }
        }
    }
}

/**
 * 閉じれる完了モーダルのToolbarをカスタマイズする。
 */
fun Fragment.customizeToolbarForDoneClosableModel(toolbar: Toolbar, onClick: (() -> Unit)? = null) {
    // The "done" variant only fixes the icon to VR_CLOSE; its onClick is used as the close
    // callback.
    this.customizeToolbarForClosableModel(toolbar, VaraderoFontIcons.Icon.VR_CLOSE, onClick)
}

/**
 * 未保存の変更がある場合は破棄確認ダイアログを出してから閉じる設定モーダルのToolbarをカスタマイズする。
 */
fun <T> T.customizeToolbarForConfigurationClosableModal(
    toolbar: Toolbar,
    customDialogDisposable: CompositeDisposable? = null,
    doneButtonTitle: Observable<String>? = null,
    onResult: ((blocked: Boolean) -> Unit)? = null
) where T : Fragment, T : UnsavedChangesHost, T : RxLifecycleHost {
    (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
        navigationToolbar.showNavigationIcon()

        // Every dialog created through DialogManager is checked here. The subscription goes into
        // customDialogDisposable when one is given, or else into the fragment's
        // destroyDisposables, so it lasts as long as the caller's chosen lifetime.
        DialogManager.dialogCreated.subscribe(Consumer {
            val (title, fragment) = it
            // Only a dialog whose title equals discardDialogTitle and that can provide a result is
            // handled; this ties it to the alert shown by the navigation click below, which uses
            // the same title.
            if (title == this.discardDialogTitle && fragment is DialogResultProvider) {
                launchInMainScope {
                    val result = fragment.result?.await()
                    // Only an OK result acts: onResult(true) when a callback is given, otherwise
                    // closeModal. Any other result, or a null result, leaves the modal open.
                    if (result == DialogActionType.OK) {
                        if (onResult != null) {
                            onResult.invoke(true)
                        } else {
                            closeModal()
                        }
                    }
                }
            }
        })
            .addTo(customDialogDisposable ?: this.destroyDisposables)

        toolbar.setNavigationOnClickListener {
            ExclusiveExecutor.sharedLazy.execute {
                // With unsaved changes the click only shows the discard alert; closing then
                // depends on the dialogCreated subscription above seeing that alert's OK.
                if (this.hasUnsavedChanges) {
                    this.router?.showAlert(this.discardDialogTitle,
                            "",
                            getString(R.string.M0014),
                            getString(R.string.dialog_button_discard_ok),
                            getString(R.string.dialog_button_discard_cancel)
                    )
                } else {
                    // With no unsaved changes, onResult(false) tells the caller no confirmation
                    // took place; without a callback the modal simply closes.
                    if (onResult != null) {
                        onResult.invoke(false)
                    } else {
                        closeModal()
                    }
                }
            }
        }
        navigationToolbar.configureRightButtonArea {
            // The title style combines the primary label style with a right margin computed for
            // this button area; it is then nested in size8, which is nested in the outer size5
            // rule.
            val titleRule = LabelStyle.primary + { ClosableModalRightMarginStyle(this@configureRightButtonArea)(this, it) }
            val labelRule = styleOfAll(LabelStyle.size8, titleRule)
            val rule = styleOfAll(LabelStyle.size5, LabelStyle.default, labelRule)
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            label.yogaNode().flattenAllowed = true
            label.applyStyle(rule)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            // The default done text is set first, and a doneButtonTitle stream, if given, replaces
            // it with each value it emits.
            label.setText(R.string.bar_button_done)
            doneButtonTitle?.subscribe(RxTextView.text(label))
                    ?.addTo(customDialogDisposable ?: this@customizeToolbarForConfigurationClosableModal.destroyDisposables)
            ViewBuilder.addView(this, label)
            label.exclusiveOnClick {
                // The done button only calls clearChanges on the host; it does not close the modal
                // here.
                this@customizeToolbarForConfigurationClosableModal.clearChanges()
            }
        }
    }
}

/**
 * A modal with unsaved changes: closing asks before discarding, the right button saves (see
 * [customizeToolbarForConfigurationClosableModal]).
 */
internal fun <T> T.customizeToolbarForModal(toolbar: Toolbar, customDialogDisposable: CompositeDisposable? = null)
        where T : Fragment, T : UnsavedChangesHost, T : RxLifecycleHost =
    customizeToolbarForConfigurationClosableModal(toolbar, customDialogDisposable)

/** The same as [customizeToolbarForModal], for the given host. */
@JvmName("customizeToolbarForModalOf")
internal fun <T> customizeToolbarForModal(host: T, toolbar: Toolbar, customDialogDisposable: CompositeDisposable? = null)
        where T : Fragment, T : UnsavedChangesHost, T : RxLifecycleHost =
    host.customizeToolbarForConfigurationClosableModal(toolbar, customDialogDisposable)

/** A settings modal whose right button saves its input (see [customizeToolbarForModal]). */
internal fun <T> T.customizeToolbarForSaveModal(toolbar: Toolbar)
        where T : Fragment, T : UnsavedChangesHost, T : RxLifecycleHost =
    customizeToolbarForConfigurationClosableModal(toolbar)

/** The same as [customizeToolbarForSaveModal]. */
internal fun <T> T.customizeToolbarForFragment(toolbar: Toolbar)
        where T : Fragment, T : UnsavedChangesHost, T : RxLifecycleHost =
    customizeToolbarForConfigurationClosableModal(toolbar)

/** The stock search modal: closed with the navigation icon. */
fun Fragment.customizeToolbarForStockSearch(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The stock search modal opened to add favourites: closed with the navigation icon. */
fun Fragment.customizeToolbarForFavoriteSearch(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)
