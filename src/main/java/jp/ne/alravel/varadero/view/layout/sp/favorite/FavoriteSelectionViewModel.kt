/*
 * Keeps two selection menus, view type and interval type, in step with a shared FavoriteViewModel,
 * and holds the list of favorite groups. bindSharedViewModel wires each menu both ways: shared
 * values update the menu, and menu choices update the shared model. It then publishes the default
 * groups. The caller owns the returned disposable and disposes it to drop all four subscriptions.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.FavoriteGroup
import simplex.laguna.core.rx.listSubject
import simplex.laguna.ui.views.EnumSelectViewModel

class FavoriteSelectionViewModel {
  val viewTypeSelectViewModel = EnumSelectViewModel(FavoriteViewType.values())

  // intervalType
  val intervalTypeSelectViewModel = EnumSelectViewModel(
    arrayOf(
      IntervalType.ONE_MINUTE,
      IntervalType.FIVE_MINUTES,
      IntervalType.FIFTEEN_MINUTES,
      IntervalType.DAY,
      IntervalType.WEEK,
      IntervalType.MONTH
    ),
    labelPrefix = "board"
  )

  // favorite groups
  val favoriteGroupsSubject: io.reactivex.subjects.BehaviorSubject<List<FavoriteGroup>> = listSubject()

  fun bindSharedViewModel(sharedViewModel: FavoriteViewModel): Disposable {
    val compositeDisposable = CompositeDisposable()

    sharedViewModel.viewTypeObservable.distinctUntilChanged().subscribe { type ->
      viewTypeSelectViewModel.updateSelected(type)
    }.addTo(compositeDisposable)

    // distinctUntilChanged on both directions drops repeated values, so an identical value echoed
    // back from the other side stops there. A selection without a value leaves the shared type
    // unchanged.
    viewTypeSelectViewModel.selected.distinctUntilChanged().subscribe { optionalSelectItem ->
      optionalSelectItem.value?.let {
        sharedViewModel.setViewType(it)
      }
    }.addTo(compositeDisposable)

    sharedViewModel.intervalTypeObservable.distinctUntilChanged().subscribe { type ->
      intervalTypeSelectViewModel.updateSelected(type)
    }.addTo(compositeDisposable)

    intervalTypeSelectViewModel.selected.distinctUntilChanged().subscribe { optionalSelectItem ->
      optionalSelectItem.value?.let {
        sharedViewModel.setIntervalType(it)
      }
    }.addTo(compositeDisposable)

    // Runs after the subscriptions and again on every bind, replacing whatever list the subject
    // last held.
    publishDefaultGroup()

    return compositeDisposable
  }

  val favoriteGroups get() = favoriteGroupsSubject

  fun publishDefaultGroup() {
    favoriteGroupsSubject.onNext(FavoriteGroup.defaultGroups())
  }
}
