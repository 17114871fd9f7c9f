package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.dto.ProjectSearchConditionDto
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.style.ListStyle
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

// The condition header and list header pieces of the order and execution inquiry lists, under the
// names those screens call them by.

/** A condition header row with only its left area (see [layoutHeaderConditionArea]). */
fun ViewManager.includeHeaderConditionArea(content: ViewManager.() -> Unit) = layoutHeaderConditionArea(content)

/** A condition header row (see [layoutHeaderConditionArea]). */
fun ViewManager.headerConditionArea(
    leftContent: (ViewManager.() -> Unit)? = null,
    rightContent: (ViewManager.() -> Unit)? = null
) = layoutHeaderConditionArea(leftContent, rightContent)

/** The tappable current-condition button that opens [configFragment] (see [layoutHeaderConditionButton]). */
fun ViewManager.headerConditionButton(
    fragment: LGFragment,
    condition: Observable<out RxOptional<ProjectSearchConditionDto>>,
    configFragment: () -> Fragment,
    modalId: String,
    getParam: () -> Map<String, Any?>
): Disposable = layoutHeaderConditionButton(fragment, condition, configFragment, modalId, getParam)

/** Makes this label a left-aligned list header label showing [textRes]. */
fun TextView.setLeftAlignedText(@StringRes textRes: Int) {
    mergeStyle(styleOfAll(LabelStyle.base, LabelStyle.common, ListStyle.HeaderLabel.defaultRule))
    setText(textRes)
}

/** Makes this label a right-aligned list header label showing [textRes]. */
fun TextView.setRightAlignedText(@StringRes textRes: Int) {
    mergeStyle(styleOfAll(LabelStyle.base, LabelStyle.common, ListStyle.HeaderLabel.rightRule))
    setText(textRes)
}

/** Width rule of a list column of fixed [width] (see [lgListFixedColumnStyle]). */
fun lgListFixedColumn(width: Int): StyleRule = styleOf(lgListFixedColumnStyle(width))

/** Width rule of a list column that grows by [flex] (see [lgListFlexColumnStyle]). */
fun lgListFlexColumn(flex: Float): StyleRule = styleOf(lgListFlexColumnStyle(flex))

/** Opens the shortcut menu of the row whose shortcut icon is tapped (see [bindShortcutEvents]). */
fun <T : DiffableItem, U> BindingListViewModel<T>.bindOnAttached(fragment: U, disposables: CompositeDisposable? = null)
        where U : Fragment, U : RxLifecycleHost, U : OrderInterceptionHolder, U : KodeinAware =
    bindShortcutEvents(this, fragment, disposables)
