/*
 * Holds two toggles for showing margin information, one in rankings and one in search results.
 * release loads both toggles from stored settings. bindDisposables saves later changes through
 * RankingMarginSaver and SearchResultMarginSaver.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject

class MarginDisplayViewModel : AuthentificationHandler() {
	@RxField
	val rankingMarginDisplayEnabled = booleanSubject()
	
	@RxField
	val searchResultMarginDisplayEnabled = booleanSubject()
	
	override fun bindDisposables(disposable: CompositeDisposable) {
		// skip(1) drops the first value each stream delivers, so a toggle is saved only when it
		// later changes to a different value.
		rankingMarginDisplayEnabled.distinctUntilChanged().skip(1).subscribe(RankingMarginSaver).addTo(disposable)
		searchResultMarginDisplayEnabled.distinctUntilChanged().skip(1).subscribe(SearchResultMarginSaver).addTo(disposable)
	}
	
	override fun release() {
		rankingMarginDisplayEnabled.onNext(ApplicationProperty.isRankingMarginDisplayEnable)
		searchResultMarginDisplayEnabled.onNext(ApplicationProperty.isSearchResultMarginDisplayEnable)
		}
}
