package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyBottomBorderThin
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.GridBuilder
import simplex.laguna.ui.views.GridColumn
import simplex.laguna.ui.views.RowContainer

// Helpers of the benefit page, under the names its layout code uses.

/** Style rules where some may be absent. */
internal fun styleOf(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)

internal val SegmentStyle.Container.base: StyleRule get() = defaultRule

/** A number for display; an absent value shows the placeholder. */
internal fun Observable<RxOptional<BigDecimal>>.toVisibleString(): Observable<String> = numberFormat()

/** The amount with the yen unit. */
internal fun Observable<String>.attribute(context: Context): Observable<String> =
    map { it + context.getString(R.string.unit_yen) }

/** ○ or × for a margin trade flag. */
internal fun TradeFormatUtil.format(context: Context, valid: Observable<RxOptional<Boolean>>): Observable<String> =
    matrixMark(context, valid)

/** Shows the view only while logged in ([visibleWhenLoggedIn]) or only while logged out. */
internal fun StockDetailBenefitPageFragment.bindLoginSessionVisibility(view: View, visibleWhenLoggedIn: Boolean = true): Disposable =
    loginSessionHolder.loginState.subscribe { loggedIn ->
        val visible = loggedIn == visibleWhenLoggedIn
        view.visibility = if (visible) View.VISIBLE else View.GONE
        view.getYogaNode().visible = visible
    }

/** The view is enabled only while logged in. */
internal fun StockDetailBenefitPageFragment.bindLoginSessionEnabled(view: View): Disposable =
    loginSessionHolder.loginState.subscribe { view.isEnabled = it }

/** Starts login. */
internal fun StockDetailBenefitPageFragment.openLoginPage() =
    startupAuthentication(UserAuthenticationMixin.StartupType.LOGIN)

internal val StockDetailBenefitPageFragment.stockDetailViewModel get() = sharedViewModel

internal val StockDetailBenefitPageFragment.navigationStore: OrderInterceptionMixin get() = orderInterceptionMixin

internal fun OrderInterceptionMixin.showBenefitCrossTrade(stock: Stock) = startBenefitCross(stock)

internal fun OrderInterceptionMixin.showOrder(stock: Stock?) = startOrderSelect(stock)

/** Loads each emitted URL into the image, showing the theme's [placeholderAttr] drawable meanwhile. */
internal fun ImageView.imageLoader(placeholderAttr: Int, picasso: Picasso): Consumer<RxOptional<String>> = Consumer { url ->
    val value = TypedValue()
    val request = picasso.load(url.value)
    if (context.theme.resolveAttribute(placeholderAttr, value, true) && value.resourceId != 0) {
        request.placeholder(value.resourceId)
    }
    request.into(this)
}

/** Every column of every row is passed to [effect]. */
internal fun GridBuilder.withRowCellsForAll(effect: (Int, Int, GridColumn) -> Unit) = setOnColumnBound(effect)

/** Every row gets the style [init]. */
internal fun GridBuilder.withRowStyle(init: MutableStyle.(Context) -> Unit) =
    setOnRowBound { _, row -> row.mergeStyleWith(init) }

/** A form row: [title] on the left, a value label set up by [value] on the right. */
internal fun ViewManager.layoutFormRow(title: String, withDivider: Boolean = true, value: TextView.() -> Unit) {
    val row = RowContainer(ViewBuilder.getContext(this))
    row.getYogaNode().flattenAllowed = true
    row.mergeStyleWith {
        paddingVertical = it.dip(8)
        paddingHorizontal = it.dip(8)
    }
    if (withDivider) row.applyBottomBorderThin()
    val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
    titleLabel.getYogaNode().flattenAllowed = true
    titleLabel.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default))
    titleLabel.text = title
    titleLabel.getYogaNode().setFlexGrow(1f)
    ViewBuilder.addView(row, titleLabel)
    val valueLabel = AppCompatTextView(ViewBuilder.getContext(row))
    valueLabel.getYogaNode().flattenAllowed = true
    valueLabel.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, LabelStyle.strong))
    valueLabel.value()
    ViewBuilder.addView(row, valueLabel)
    ViewBuilder.addView(this, row)
}

/** Both layout events carry a laid-out (non-zero) height. */
internal fun StockDetailBenefitPageFragment.isValidPair(
    first: com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent,
    second: com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent
): Boolean = first.bottom() - first.top() > 0 && second.bottom() - second.top() > 0

/** The page's root view. */
internal val StockDetailBenefitPageFragment.layoutView: View get() = requireView()

/** Lays the page out again after its content height changed. */
internal fun StockDetailBenefitPageFragment.onLayoutChanged() {
    view?.requestLayout()
}

/** A separator between benefit items: a thin line along its bottom. */
internal fun StockDetailBenefitPageFragment.addSeparator(separator: View) {
    separator.applyBottomBorderThin()
}
