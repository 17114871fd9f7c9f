/*
 * Writes every flag it receives straight to the stored keyword-history setting, with no filtering.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.models.ApplicationProperty

internal object KeywordHistorySaver : Consumer<Boolean> {
	override fun accept(t: Boolean) {
		ApplicationProperty.isSaveSearchKeywordHistoryEnabled = t
	}
}
