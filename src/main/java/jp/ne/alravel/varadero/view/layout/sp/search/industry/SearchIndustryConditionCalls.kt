package jp.ne.alravel.varadero.view.layout.sp.search.industry

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.components.SearchSortPickerButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.ui.extensions.matchWidth
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerFragment
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.Industry
import jp.ne.alravel.varadero.models.MarketIndexPrice
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

// The cell's streams hold non-null optionals; these read the same fields as the model extensions.

internal fun Observable<RxOptional<MarketIndexPrice>>.change(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.change }

internal fun Observable<RxOptional<MarketIndexPrice>>.changeRatio(): Observable<RxOptional<BigDecimal>> = mapOptional { it?.changeRatio }

internal fun Observable<RxOptional<Industry>>.name(): Observable<RxOptional<String>> = mapOptional { it?.name }

/** The screen's side margin, in dp. */
internal val VNViewStyle.marginSize: Int get() = margin

/** Column sizes of the industry list: the industry name's fixed width (dp) and the value columns' flex shares. */
internal object SearchIndustryConditionColumns {
    val industryWidth: Int = IndustrySearchConfig.leftMaxLength
    val currentFlex: Float = IndustrySearchConfig.leftScaleX
    val changeRatioFlex: Float = IndustrySearchConfig.leftScaleY
}

/** Full width in its row. */
internal fun View.applyLayoutSize() { matchWidth() }

/** Runs [block] with the loading overlay. */
internal fun BaseFragment.fetch(block: suspend CoroutineScope.() -> Unit) = withLoading(block = block)

/** Runs [block] in [scope], for pull-to-refresh. */
internal fun BaseFragment.awaitFetch(scope: CoroutineScope, showsLoading: Boolean, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
    withLoadingDeferred(scope, showsLoading, block = block)

internal fun BaseFragment.loadingIndicator(): Observable<Boolean> = loadingObservable()

internal fun Router.navigateTo(from: Fragment, path: String, param: Any?) = navigate(from, path, param)

/** The fragment whose lifecycle the list follows. */
internal fun SearchIndustryConditionFragment.listController(): SearchIndustryConditionFragment = this

/** The list's subscriptions follow [fragment]'s lifecycle (see [BindingRecyclerView.bindLifecycle]). */
internal fun <T : DiffableItem> BindingRecyclerView<T>.attach(fragment: SearchIndustryConditionFragment) = bindLifecycle(fragment)

internal fun <T> SearchSortPickerButton.Companion.createButton(): (Context) -> SearchSortPickerButton<T> = createFunc()

/** Opens [pickerClass] over [fragment] when the button is tapped. */
internal fun <T> PickerButtonPresenter<T>.attachSelectFragment(fragment: Fragment, requestCode: Int, pickerClass: Class<out PickerFragment<*>>) =
    showPicker(fragment, requestCode, pickerClass)
