/*
 * StockPrice adds quote-board logic to a base price record: it picks out single quote entries,
 * detects changes that matter on screen against an earlier snapshot, and splits the flat quote
 * list into sell and buy boards. The companion fetches prices through the gateway DAO and stores
 * board results in a cache, which lookups read back by type. Its dependencies come lazily from a
 * shared late-init Kodein container, so that container must be set up before any fetch or lookup.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH01Request
import jp.ne.alravel.varadero.dto.IQH01Response
import jp.ne.alravel.varadero.dto.IQH42Request
import jp.ne.alravel.varadero.dto.IQH42Response
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.enums.RecordType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.base.BaseStockPrice
import jp.ne.alravel.varadero.service.StockPriceCache
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

class StockPrice : BaseStockPrice() {
  /**
   * First entry in the quote list whose bidask is "3", computed once on first access; null if the
   * list is null or has no such entry.
   */
  val buyStockQuote: StockQuote? by lazy {
    stockQuoteList?.find { it.bidask == "3" }
  }

  /**
   * Last entry whose bidask is "1", computed once like the buy quote; null if the list is null or
   * has none.
   */
  val sellStockQuote: StockQuote? by lazy {
    stockQuoteList?.findLast { it.bidask == "1" }
  }

  /**
   * 引数の２つの値気配リストが同じでないかどうかを返す
   * この実装では値気配リストの順序によって異なるかを確認しています
   */
  private fun isSameQuoteList(list1: List<StockQuote>?, list2: List<StockQuote>?): Boolean {
    // Returns true when the lists differ: both null counts as equal, and exactly one null counts
    // as different.
    if (list1 == null || list2 == null) {
      return list1 != null || list2 != null
    }

    // Lists of different lengths differ; lists of equal length are compared by position, so the
    // same entries in another order count as different.
    if (list1.size != list2.size)
      return true

    // Only kh, khflag, khqnt and bidask are compared, so changes to any other field do not count.
    list1.zip(list2).forEach {
      if (it.first.kh != it.second.kh
        || it.first.khflag != it.second.khflag
        || it.first.khqnt != it.second.khqnt
        || it.first.bidask != it.second.bidask) {
        return true
      }
    }

    return false
  }

  /**
   * 引数の株価情報を含めて、画面表示上の気配が変わるかどうかを返す
   */
  fun isUpdated(beforePrice: StockPrice): Boolean {
    // True if any of these fields or the quote list differs; for example, an unchanged price with
    // a changed volume still yields true. Fields not listed here are ignored.
    return beforePrice.lastTime != this@StockPrice.lastTime
      || beforePrice.last != this@StockPrice.last
      || beforePrice.status != this@StockPrice.status
      || beforePrice.volume != this@StockPrice.volume
      || beforePrice.lastPriceFlag != this@StockPrice.lastPriceFlag
      || beforePrice.sellQuotePrice != this@StockPrice.sellQuotePrice
      || beforePrice.sellQuoteQuantity != this@StockPrice.sellQuoteQuantity
      || beforePrice.buyQuotePrice != this@StockPrice.buyQuotePrice
      || beforePrice.buyQuoteQuantity != this@StockPrice.buyQuoteQuantity
      || isSameQuoteList(beforePrice.stockQuoteList, this@StockPrice.stockQuoteList)
  }

  /**
   * StockPriceをQuotesに変換します
   */
  fun toQuotes(): Quotes {
    val quotes = Quotes()
    quotes.symbol = symbol

    val marketOrderQuote = Quote()
    marketOrderQuote.sellQuantity = sellMarketOrder
    marketOrderQuote.buyQuantity = buyMarketOrder
    quotes.marketOrderQuote = marketOrderQuote

    val overQuote = Quote()
    overQuote.recordType = RecordType.OVER
    overQuote.sellQuantity = urioverqnt
    quotes.overQuote = overQuote

    val underQuote = Quote()
    underQuote.recordType = RecordType.UNDER
    underQuote.buyQuantity = kaiunderqnt
    quotes.underQuote = underQuote

    val sellQuotes = mutableListOf<Quote>()
    val buyQuotes = mutableListOf<Quote>()
    // Entries 0 to 9 fill the sell board and entries 10 to 19 fill the buy board. A position past
    // the end of the list gives a quote with null price and quantity, so each board has exactly
    // ten entries whenever the list is non-null. A null list leaves both boards empty.
    stockQuoteList?.let {l ->
      // 売の値気配部分を変換
      for (i in 0 until 10) {
        val sellQuote = l.getOrNull(i)
        // A khflag that fromHtsValue cannot map falls back to NONE_VALUE.
        val quoteType = QuoteType.fromHtsValue(sellQuote?.khflag) ?: QuoteType.NONE_VALUE
        val q = Quote.create(BuySellType.SELL, sellQuote?.kh, sellQuote?.khqnt, quoteType)
        sellQuotes.add(q)
      }
    }
    stockQuoteList?.let {l ->
      // 買の値気配部分を変換
      for (i in 10 until 20) {
        val buyQuote = l.getOrNull(i)
        val quoteType = QuoteType.fromHtsValue(buyQuote?.khflag) ?: QuoteType.NONE_VALUE
        val q = Quote.create(BuySellType.BUY, buyQuote?.kh, buyQuote?.khqnt, quoteType)
        buyQuotes.add(q)
      }
    }
    quotes.sellQuotesBoard = sellQuotes
    quotes.buyQuotesBoard = buyQuotes

    return quotes
  }

  companion object {
    private const val serialVersionUID = 1L

    /**
     * The delegated properties below resolve from this container on first read, so it must be
     * initialized before any of them is used.
     */
    val kodein = LateInitKodein()
    val gwHttpDao: GwHttpDao by kodein.instance()
    val cacheForBoard: StockPriceCache by kodein.instance(tag = StockPriceCache.Type.STOCK_BOARD)
    val cacheForQuote: StockPriceCache by kodein.instance(tag = StockPriceCache.Type.QUOTE)
    val loginSessionHolder: LoginSessionHolder by kodein.instance()

    fun getCacheByType(type: StockPriceCache.Type) = when(type) {
      StockPriceCache.Type.STOCK_BOARD -> cacheForBoard
      StockPriceCache.Type.QUOTE -> cacheForQuote
    }

    suspend fun findByStocksForBoard(screenId: ScreenId, stocks: List<Stock>): List<StockPrice> {
      // The request carries the current login state.
      val request = IQH42Request(loginSessionHolder.isLoggedIn)
      // Delisted stocks are dropped before the emptiness check, so a list holding only delisted
      // stocks returns empty without sending a request.
      request.stocks = stocks.filter { !it.isDelisting }
      val req = request.stocks

      // 要求する銘柄が空の場合は、空で返す
      if (req == null || req.isEmpty()) {
        return listOf()
      }

      val result = gwHttpDao.sendRequest(screenId, request, ::IQH42Response)
      // A null list in the response is treated as no prices.
      val stockPrices = result.list ?: listOf()
      // Each price that has a symbol is stored in the board cache under that symbol; prices
      // without a symbol are returned but not cached.
      stockPrices.forEach { stockPrice ->
        stockPrice.symbol?.let { symbol -> cacheForBoard.put(symbol, stockPrice) }
      }
      return stockPrices
    }

    fun findPriceByStock(stock: Stock, type: StockPriceCache.Type): StockPrice? {
      // Reads only the chosen cache and sends no request.
      return getCacheByType(type).get(stock)
    }

    suspend fun findTradePrice(screenId: ScreenId, request: IQH01Request): IQH01Response {
      // Sends the request as given and returns the parsed response without caching it.
      return gwHttpDao.sendRequest(screenId, request, ::IQH01Response)
    }
  }
}
