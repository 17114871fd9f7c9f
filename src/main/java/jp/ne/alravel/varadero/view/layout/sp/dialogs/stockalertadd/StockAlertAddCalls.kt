package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.view.components.PollingViewModel

// Names the alert add screen uses for members its models hold under other names.

/** Handles each polled result (see [PollingViewModel.receiveProcessing]). */
internal fun <K : Any, V : Any> PollingViewModel<K, V>.setReceiveProcessing(processing: (K, V) -> Unit) {
    receiveProcessing = processing
}

/** An alert that is on and has not fired yet. */
internal val StockAlertTriggerStatusType.Companion.UNTRIGGERED get() = StockAlertTriggerStatusType.ENABLED
