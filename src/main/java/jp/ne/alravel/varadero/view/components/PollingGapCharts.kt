package jp.ne.alravel.varadero.view.components

/** Sets what a polled response is handed to (see [PollingViewModel.receiveProcessing]). */
fun <K : Any, V : Any> PollingViewModel<K, V>.setReceiveProcessing(processing: (K, V) -> Unit) {
    receiveProcessing = processing
}

/** The same as [setReceiveProcessing]. */
fun <K : Any, V : Any> PollingViewModel<K, V>.setOnResponse(processing: (K, V) -> Unit) = setReceiveProcessing(processing)
