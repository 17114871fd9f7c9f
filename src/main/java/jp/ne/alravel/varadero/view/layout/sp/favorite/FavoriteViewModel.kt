/*
 * Holds the favorites screen's selected group, layout type and chart interval as BehaviorSubjects
 * that views observe. The layout and interval subjects start from the values in
 * ApplicationProperty, and each setter writes the new value back there before emitting, so a
 * freshly built view model opens with the last choice. The group subject holds an optional group,
 * which setFavoriteGroup fills and refreshFavoriteGroup reloads by id.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.extensions.findOne
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject

class FavoriteViewModel {
    /**
     * refreshFavoriteGroup does nothing while this holds no group.
     */
    private val favoriteGroupSubject: BehaviorSubject<RxOptional<FavoriteGroup>> = optionalSubject()
    private val viewTypeSubject: BehaviorSubject<FavoriteViewType> = BehaviorSubject.createDefault(ApplicationProperty.favoriteViewType)
    private val intervalTypeSubject: BehaviorSubject<IntervalType> = BehaviorSubject.createDefault(ApplicationProperty.favoriteChartIntervalType)

    val favoriteGroupObservable: Observable<RxOptional<FavoriteGroup>> get() = favoriteGroupSubject

    val viewTypeObservable: Observable<FavoriteViewType> get() = viewTypeSubject

    val intervalTypeObservable: Observable<IntervalType> get() = intervalTypeSubject

    /**
     * Maps the current layout to a screen id. The null branch covers a subject that has no value.
     */
    val screenId: ScreenId?
        get() = when (viewTypeSubject.someValue) {
            FavoriteViewType.SIMPLE -> ScreenId.B010
            FavoriteViewType.DETAIL -> ScreenId.B011
            FavoriteViewType.HEAT_MAP -> ScreenId.B012
            FavoriteViewType.CHART -> ScreenId.B013
            null -> null
        }

    /**
     * Looks the group up again by the current groupId and emits whatever findOne returns. The old
     * group object is replaced even when its content is unchanged.
     */
    fun refreshFavoriteGroup() {
        favoriteGroupSubject.someValue.value?.let { currentFavoriteGroup ->
            val newFavoriteGroup = FavoriteGroup.findOne(currentFavoriteGroup.groupId)
            favoriteGroupSubject.onNextOptional(newFavoriteGroup)
        }
    }

    fun refresh() = refreshFavoriteGroup()

    fun setFavoriteGroup(favoriteGroup: FavoriteGroup) {
        favoriteGroupSubject.onNextOptional(favoriteGroup)
    }

    fun setIntervalType(intervalType: IntervalType) {
        // The value is stored before it is emitted, so a subscriber that reads ApplicationProperty
        // sees the new interval.
        ApplicationProperty.favoriteChartIntervalType = intervalType
        intervalTypeSubject.onNext(intervalType)
    }

    fun setViewType(viewType: FavoriteViewType) {
        ApplicationProperty.favoriteViewType = viewType
        viewTypeSubject.onNext(viewType)
    }
}
