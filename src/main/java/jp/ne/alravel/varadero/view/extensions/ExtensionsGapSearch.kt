package jp.ne.alravel.varadero.view.extensions

import android.view.ViewGroup
import android.view.ViewManager
import simplex.laguna.ui.views.MaskedFrameLayout

/** Room under the last row for the floating footer button (see [setPaddingBottomForFloatingButton]). */
fun ViewGroup.addFooterInset() = setPaddingBottomForFloatingButton()

/** The floating round icon button at the bottom right (see [layoutFloatingRightButton]). */
fun ViewManager.footerIconButton(iconName: String, action: () -> Unit): MaskedFrameLayout =
    layoutFloatingRightButton(iconName, action)

/** The favorite mark of [stock]'s row; [onRefresh] runs when the favorites change (see [bindFavoriteMark]). */
fun android.view.View.bindRefresh(stock: io.reactivex.Observable<simplex.laguna.core.rx.RxOptional<jp.ne.alravel.varadero.models.Stock>>, onRefresh: () -> Unit): io.reactivex.disposables.Disposable =
    bindFavoriteMark(stock, onRefresh)

/** The same as [bindRefresh]. */
fun android.view.View.bindFavorite(stock: io.reactivex.Observable<simplex.laguna.core.rx.RxOptional<jp.ne.alravel.varadero.models.Stock>>, onRefresh: () -> Unit): io.reactivex.disposables.Disposable =
    bindFavoriteMark(stock, onRefresh)

/** Dividers between rows, [leftInset] pixels in from the start (see [addDivider]). */
fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingRecyclerView<T>.withDivider(width: Int, color: Int, leftInset: Int) =
    addDivider(width, color, leftInset)
