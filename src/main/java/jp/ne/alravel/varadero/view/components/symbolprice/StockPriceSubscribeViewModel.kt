/*
 * Starts price polling for a single-stock view model without a loading indicator and registers the
 * subscription under a fixed key.
 */
package jp.ne.alravel.varadero.view.components.symbolprice

import simplex.laguna.application.mixin.ApiMixinHost

fun ApiMixinHost.subscribeStockPricePolling(vm: SingleStockPriceSubscribeViewModel) {
  withLoading(showLoading = false, key = "stockPriceSubscribe") {
    val delayed = vm.waitForSubscribe()
    // Polling runs with the inverse of the delayed flag, and only the first element of the
    // returned pair is registered.
    apiMixin.taskManager.registerDisposable(vm.pollingSubscribe(vm.stockList, !delayed).first, "stockPriceSubscribe")
  }
}
