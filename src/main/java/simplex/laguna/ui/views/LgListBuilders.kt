@file:JvmName("LgListBuilders")

package simplex.laguna.ui.views

import android.view.ViewGroup
import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DiffableItem

/** A list showing [adapter]'s rows. */
fun <T : DiffableItem> ViewManager.lgListView(adapter: BindingListAdapter<T, *>, rule: StyleRule? = null,
                                             init: BindingRecyclerView<T>.() -> Unit = {}): BindingRecyclerView<T> =
    lgBuild(BindingRecyclerView<T>(ViewBuilder.getContext(this)).also { it.adapter = adapter }, rule, init)

/** Rebuilds this group's children from each value [source] emits (see [bindDynamicLayout]). */
fun <T> ViewGroup.lgBindList(source: Observable<T>, init: ViewManager.(T, CompositeDisposable) -> Unit): CompositeDisposable =
    bindDynamicLayout(source, init)
