/*
 * Binds a row view's favorite mark. The view's visibility follows whether the stock is a favorite,
 * and a callback runs on each change reported by FavoriteSymbol.observeChanges. Both subscriptions
 * share one CompositeDisposable that the caller must dispose. The functions below only forward to
 * bindFavoriteMark.
 */
package jp.ne.alravel.varadero.view.extensions

import android.view.View

import com.jakewharton.rxbinding2.view.visibility

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.varadero.extensions.rx.isFavorite
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.rx.bindOnAttached

fun View.bindFavoriteMark(stock: Observable<RxOptional<Stock>>, update: () -> Unit): Disposable {
    val disposable = CompositeDisposable()
    // RxBinding's visibility() makes the view VISIBLE for true and GONE for false.
    stock.isFavorite.subscribe(visibility()).addTo(disposable)
    bindOnAttached {
        FavoriteSymbol.observeChanges()
            .subscribe {
                update.invoke()
            }
    }.addTo(disposable)
    // Disposing this one object cancels both subscriptions together.
    return disposable
}

/** The favorite mark of [stock]'s row; [onRefresh] runs when the favorites change (see [bindFavoriteMark]). */
fun View.bindRefresh(stock: Observable<RxOptional<Stock>>, onRefresh: () -> Unit): Disposable =
    bindFavoriteMark(stock, onRefresh)

/** The same as [bindRefresh]. */
fun View.bindFavorite(stock: Observable<RxOptional<Stock>>, onRefresh: () -> Unit): Disposable =
    bindFavoriteMark(stock, onRefresh)
