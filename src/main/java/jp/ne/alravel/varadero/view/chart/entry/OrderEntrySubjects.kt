package jp.ne.alravel.varadero.view.chart.entry

// The order subjects under the property names the chart entry screens read (the view model
// exposes them through its get functions).

val OrderEntryViewModel.priceType get() = getPriceType()
val OrderEntryViewModel.buySell get() = getBuySell()
val OrderEntryViewModel.normalPrice get() = getNormalPrice()
val OrderEntryViewModel.stopPrice get() = getStopPrice()
val OrderEntryViewModel.triggerPrice get() = getTriggerPrice()
