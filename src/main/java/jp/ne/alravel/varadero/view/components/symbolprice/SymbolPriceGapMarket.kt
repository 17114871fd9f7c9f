package jp.ne.alravel.varadero.view.components.symbolprice

/** The price cell model of any symbol (a market index or an exchange rate) under the name the market screen uses. */
typealias AnySymbolPriceCellModel = SymbolPriceModel
