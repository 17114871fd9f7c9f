package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer
internal class PlainConsumerAdapter<T>(private val callback: (T) -> Any) : Consumer<T> {
	/**
	 * Any value the callback returns is ignored.
	 */
	override fun accept(value: T) {
		callback(value)
	}
}
