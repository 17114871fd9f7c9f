package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.content.Context
import android.widget.TextView
import com.facebook.yoga.YogaPositionType
import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.name
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.signColorWithTheme
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent
import simplex.laguna.ui.views.list.ListCellDelegate

// Views, list-cell events and styles under the names the margin balance summary cell uses.

/** The cell's content container. */
typealias ContentLayout = YogaLayout

/** A column of the cell's lower row. */
typealias ColumnLayout = YogaLayout

/** A cell that reports its events to a [ListCellDelegate]. */
typealias ListCellDelegateOwner = ListDelegateHolder

/** Reports the cell as selected. */
internal fun <T> T.notifySelected() where T : BindingListCell<*>, T : ListDelegateHolder = dispatchActionCellSelected()

/** Reports the action [identifier] with [userObject]. */
internal fun <T> T.notifyEvent(identifier: String, userObject: Any?) where T : BindingListCell<*>, T : ListDelegateHolder =
    dispatchAnyActionCellEvent(identifier, userObject)

/** The summary row counts as modal while it shows a stock search's results. */
internal val MarginBalanceSummaryItem.isModal: Boolean get() = searchActive

internal val LabelStyle.xxxs: StyleRule get() = size9

internal fun LabelStyle.alignRight(): StyleRule = rightAligned()

/** Minimum height of a list cell, in dp. */
internal fun VNViewStyle.listCellMinHeight(): Int = 72

internal fun MutableStyle.flexBasis(basis: Float?) { flexBasis = basis }

/** Shrinks the text to fit its width. */
internal fun TextView.autoSize(enable: Boolean) = setAutoResizeEnable(enable)

/** Shows the font icon text (for example "{vr_shortcut}"). */
internal fun TextView.iconText(text: CharSequence?) = setIconicsText(text)

/** The price as text. */
internal fun Observable<RxOptional<BigDecimal>>.stockPrice(stock: Observable<RxOptional<Stock>>): Observable<String> =
    numberFormat()

/** The colour of the value's sign, compared at [scale] digits. */
internal fun Observable<RxOptional<BigDecimal>>.profitLossColor(context: Context, scale: Int): Observable<Int> =
    signColorWithTheme(context, scale)

/** The summary search form's model, under the name its semi-modal screen uses. */
typealias MarginBalanceSummarySearchConfigViewModel = MarginBalanceSearchFormViewModel

/** The summary display option model, under the name its config screen uses. */
typealias MarginBalanceSummaryConfigViewModel = MarginBalanceSummaryOptionsModel

/** Index of the checked display option row. */
internal val MarginBalanceSummaryOptionsModel.selectedIndex: io.reactivex.subjects.BehaviorSubject<Int>
    get() = selectedIndexSubject

/** The image a radio row shows (checked or not). */
internal val simplex.laguna.ui.views.ImageResourceModel.checkState:
        io.reactivex.subjects.BehaviorSubject<simplex.laguna.core.rx.RxOptional<Int>>
    get() = imageResource

/** Default text colour of a config row title. */
internal val simplex.laguna.ui.style.styles.LabelStyle.expanded: simplex.laguna.ui.style.StyleRule
    get() = default

/** The individual balance row, under the name the balance list screen uses. */
typealias MarginBalanceRowView = MarginBalanceListCell

/** The summary balance row, under the name the balance list screen uses. */
typealias MarginBalanceSummaryRowView = MarginBalanceSummaryCell
