/*
 * Backs the history settings. release copies three stored save-history flags into subjects.
 * bindDisposables writes later toggles back, each through its own saver. Three separate methods
 * clear the stored stock search, keyword and browsing histories.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.KeywordSearchHistory
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.models.StockSearchHistory
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject

class HistorySettingsViewModel : AuthentificationHandler() {
	
	@RxField
	val saveSearchHistoryEnabled = booleanSubject()
	
	@RxField
	val saveKeywordHistoryEnabled = booleanSubject()
	
	@RxField
	val saveBrowsingHistoryEnabled = booleanSubject()
	
	override fun bindDisposables(disposable: CompositeDisposable) {
		// distinctUntilChanged followed by skip(1) drops the first value seen. After that, only a
		// change to a different value is saved, and repeated equal values write nothing.
		saveSearchHistoryEnabled.distinctUntilChanged().skip(1).subscribe(SearchHistorySaver).addTo(disposable)
		saveKeywordHistoryEnabled.distinctUntilChanged().skip(1).subscribe(KeywordHistorySaver).addTo(disposable)
		saveBrowsingHistoryEnabled.distinctUntilChanged().skip(1).subscribe(BrowsingHistorySaver).addTo(disposable)
	}
	
	override fun release() {
		saveSearchHistoryEnabled.onNext(ApplicationProperty.isSaveSearchHistoryEnabled)
		saveKeywordHistoryEnabled.onNext(ApplicationProperty.isSaveSearchKeywordHistoryEnabled)
		saveBrowsingHistoryEnabled.onNext(ApplicationProperty.isSaveBrowsingHistoryEnabled)
	}
	
	/**
	 * Clearing the stored histories leaves the save flags untouched, so saving stays on or off as
	 * the user set it.
	 */
	fun clearSearchHistory() {
		StockSearchHistory.clear()
	}
	
	fun clearKeywordHistory() {
		KeywordSearchHistory.clearAll()
	}
	
	fun clearBrowsingHistory() {
		StockBrowsingHistory.deleteAllHistories()
	}
}
