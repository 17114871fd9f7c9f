/*
 * Represents one stock row in the search results. It derives five margin-label states from the
 * optional search result and a global display switch. It compares rows by stock and by those
 * derived states, so the list can tell a changed row from a new one.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import jp.ne.alravel.varadero.dto.KeywordStockSearchResult
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock

open class StockSearchResultItem(
  val stock: Stock,
  val searchResult: KeywordStockSearchResult?,
  val isHighlighted: Boolean) : SimpleStockSearchItem() {
  /**
   * Read from ApplicationProperty on every access, never stored in the item.
   */
  val isMarginAvailable: Boolean
    get() {
      return ApplicationProperty.isSearchResultMarginDisplayEnable
    }
  /**
   * When margin display is off, every label is INVISIBLE whatever the flags say. Otherwise, for
   * example, flag 3 gives ENABLE and flag 2 gives DISABLE.
   */
  val marginDayDisplayType: MarginInfoDisplayType
    get() {
      return if (isMarginAvailable) {
        // A null searchResult makes the flag null, which is neither 1 nor 3, so it yields DISABLE.
        if (searchResult?.marginDayFlag == 1
          || searchResult?.marginDayFlag == 3) MarginInfoDisplayType.ENABLE else MarginInfoDisplayType.DISABLE
      } else {
        MarginInfoDisplayType.INVISIBLE
      }
    }

  val marginIndefiniteDisplayType: MarginInfoDisplayType
    get() {
      return if (isMarginAvailable) {
        if (searchResult?.marginIndefiniteFlag == 1
          || searchResult?.marginIndefiniteFlag == 3) MarginInfoDisplayType.ENABLE else MarginInfoDisplayType.DISABLE
      } else {
        MarginInfoDisplayType.INVISIBLE
      }
    }

  val marginPremiumDisplayType: MarginInfoDisplayType
    get() {
      return if (isMarginAvailable) {
        // Unlike the other four labels, only flag 1 enables this one; flag 3 gives DISABLE.
        if (searchResult?.marginPremiumFlag == 1) MarginInfoDisplayType.ENABLE else MarginInfoDisplayType.DISABLE
      } else {
        MarginInfoDisplayType.INVISIBLE
      }
    }

  val marginShortDisplayType: MarginInfoDisplayType
    get() {
      return if (isMarginAvailable) {
        if (searchResult?.marginShortFlag == 1
          || searchResult?.marginShortFlag == 3) MarginInfoDisplayType.ENABLE else MarginInfoDisplayType.DISABLE
      } else {
        MarginInfoDisplayType.INVISIBLE
      }
    }

  val marginSystemDisplayType: MarginInfoDisplayType
    get() {
      return if (isMarginAvailable) {
        if (searchResult?.marginSystemFlag == 1
          || searchResult?.marginSystemFlag == 3) MarginInfoDisplayType.ENABLE else MarginInfoDisplayType.DISABLE
      } else {
        MarginInfoDisplayType.INVISIBLE
      }
    }

  /**
   * Rows are matched by the stock's primary key, so the same stock with new flags stays the same
   * row and only its content is compared.
   */
  override val diffIdentifier: Any? get() {
    return stock.primaryKey
  }

  override fun isEqualsToObject(o1: Any): Boolean {
    // Anything that is not a StockSearchResultItem gives false. Each return false inside let
    // leaves isEqualsToObject directly.
    return (o1 as? StockSearchResultItem)?.let { o ->
      if (!super.isEqualsToObject(o)) {
        return false
      }

      if (stock != o.stock) {
        return false
      }

      // searchResult is compared only through the display types it yields, so changes to its other
      // fields count as equal.
      if (marginSystemDisplayType != o.marginSystemDisplayType) {
        return false
      }

      if (marginIndefiniteDisplayType != o.marginIndefiniteDisplayType) {
        return false
      }

      if (marginShortDisplayType != o.marginShortDisplayType) {
        return false
      }

      if (marginDayDisplayType != o.marginDayDisplayType) {
        return false
      }

      if (marginPremiumDisplayType != o.marginPremiumDisplayType) {
        return false
      }

      if (isMarginAvailable != o.isMarginAvailable) {
        return false
      }

      return true
    } ?: false
  }
}
