package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer
class ConsumerAdapter<T>(private val callback: (T) -> Any) : Consumer<T> {
	/**
	 * The callback's result is discarded; only its side effect matters.
	 */
	override fun accept(value: T) {
		callback(value)
	}

}
