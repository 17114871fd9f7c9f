/*
 * Stores each initial view type it receives as the view to show at start, replacing the previous
 * choice.
 */
package jp.ne.alravel.varadero.view.layout.sp.other.userconfig

import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.enums.InitialViewType
import jp.ne.alravel.varadero.models.ApplicationProperty

internal object InitialViewSaver : Consumer<InitialViewType> {
	override fun accept(type: InitialViewType) {
		ApplicationProperty.initialShowingView = type
	}
}
