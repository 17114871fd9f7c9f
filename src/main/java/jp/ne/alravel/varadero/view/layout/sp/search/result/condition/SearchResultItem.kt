/*
 * Wraps one StockSearchResult as a list row for a given search tab and sort order. The search type
 * decides which of five margin badges apply: each badge getter returns ENABLE or DISABLE from a
 * result flag for the tabs it covers, and INVISIBLE for the rest. The marginStock properties
 * expose these badges under the names the cells read. getSortValueText and getSortTextColor turn
 * the value behind the current sort into text and a color. The expanded flag lives in a subject
 * that marginInfoAreaVisible exposes, and diffIdentifier keys the row by its stock.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result.condition

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.StockSearchResult
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import simplex.laguna.core.extensions.nullIfZero
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.views.colorForDecimal
import simplex.laguna.ui.views.list.DiffableItem

class SearchResultItem(
    val result: StockSearchResult,
    private val sortType: StockSearchSortType?,
    val searchType: StockSearchType,
    val selected: Boolean,
    val label: String?,
    isExpanded: Boolean
) : DiffableItem {
  /**
   * The subject is seeded with isExpanded at construction, and marginInfoAreaVisible returns this
   * same subject, so a later onNext reaches anyone observing marginInfoAreaVisible.
   */
  val expandedState = booleanSubject().apply { onNext(isExpanded) }

  /**
   * A result cell as the result list builds it: selected while [isNotLogin] (its price is
   * delayed), labelled with the session's [credential] (the benefit cell's photo URL carries it),
   * expanded while [isLogin] (logged in and the margin display enabled).
   */
  constructor(
      stockSearchResult: StockSearchResult,
      currentCondition: StockSearchSortType?,
      searchType: StockSearchType,
      isNotLogin: Boolean,
      credential: Any?,
      isLogin: Boolean
  ) : this(stockSearchResult, currentCondition, searchType, isNotLogin, credential as? String, isLogin)

  /** The search result this cell shows. */
  val stockSearchResult: StockSearchResult get() = result
  /**
   * result, stockSearchResult and item all return the same object.
   */
  val item: StockSearchResult get() = result

  /** The margin badges under the names the cells read them by. */
  val marginStockSystem: MarginInfoDisplayType get() = systemMarginDisplayType
  val marginStockIndefinite: MarginInfoDisplayType get() = marginIndefiniteDisplayType
  val marginStockShort: MarginInfoDisplayType get() = marginShortDisplayType
  val marginStockDay: MarginInfoDisplayType get() = marginDayDisplayType
  val marginStockPremium: MarginInfoDisplayType get() = premiumDisplayType

  /**
   * This mirrors selected, which SearchResultCellSizer also reads to choose the taller CONDITION
   * and INDUSTRIAL row.
   */
  val isSelected: Boolean get() = selected

  /** The margin badges show while the cell is expanded. */
  val marginInfoAreaVisible: io.reactivex.Observable<Boolean> get() = expandedState

  val marginDayDisplayType: MarginInfoDisplayType
    get() {
      return when (searchType) {
        // Applies to CONDITION, INDUSTRIAL and MARGIN_SELLABLE only; BENEFIT and THEME rows get
        // INVISIBLE whatever generalMarginDayFlag holds.
        StockSearchType.CONDITION, StockSearchType.INDUSTRIAL, StockSearchType.MARGIN_SELLABLE -> if (result.generalMarginDayFlag)
          MarginInfoDisplayType.ENABLE
        else
          MarginInfoDisplayType.DISABLE
        else -> MarginInfoDisplayType.INVISIBLE
      }
    }


  val marginIndefiniteDisplayType: MarginInfoDisplayType
    get() {
      return when (searchType) {
        // Applies to every tab except THEME, so a BENEFIT row with generalMarginIndefiniteFlag
        // false shows DISABLE rather than INVISIBLE.
        StockSearchType.CONDITION, StockSearchType.INDUSTRIAL, StockSearchType.MARGIN_SELLABLE, StockSearchType.BENEFIT -> if (result.generalMarginIndefiniteFlag)
          MarginInfoDisplayType.ENABLE
        else
          MarginInfoDisplayType.DISABLE
        else -> MarginInfoDisplayType.INVISIBLE
      }
    }

  // プレミアム表示
  val premiumDisplayType: MarginInfoDisplayType
    get() = when (searchType) {
      // Unlike the day and system badges, this includes BENEFIT and leaves out MARGIN_SELLABLE, so
      // MARGIN_SELLABLE rows get INVISIBLE.
      StockSearchType.CONDITION, StockSearchType.INDUSTRIAL, StockSearchType.BENEFIT -> if (result.premiumFlag)
        MarginInfoDisplayType.ENABLE
      else
        MarginInfoDisplayType.DISABLE
      else -> MarginInfoDisplayType.INVISIBLE
    }

  val marginShortDisplayType: MarginInfoDisplayType
    get() {
      return when (searchType) {
        // Uses the same tab set as marginIndefiniteDisplayType, every tab except THEME, and reads
        // generalMarginShortFlag.
        StockSearchType.CONDITION, StockSearchType.INDUSTRIAL, StockSearchType.BENEFIT, StockSearchType.MARGIN_SELLABLE -> if (result.generalMarginShortFlag)
          MarginInfoDisplayType.ENABLE
        else
          MarginInfoDisplayType.DISABLE
        else -> MarginInfoDisplayType.INVISIBLE
      }
    }

  val systemMarginDisplayType: MarginInfoDisplayType
    get() {
      return when (searchType) {
        // Uses the same tab set as the day badge; for example, a BENEFIT row with systemMarginFlag
        // true still gets INVISIBLE.
        StockSearchType.CONDITION, StockSearchType.INDUSTRIAL, StockSearchType.MARGIN_SELLABLE -> if (result.systemMarginFlag)
          MarginInfoDisplayType.ENABLE
        else
          MarginInfoDisplayType.DISABLE
        else -> MarginInfoDisplayType.INVISIBLE
      }
    }

  /**
   * Rows are matched across list updates by the stock's primary key. result.stock must not be
   * null, or the !! throws NullPointerException.
   */
  override val diffIdentifier: Any get() {
    return result.stock!!.primaryKey
  }

  /**
   * Content equality here is object identity, so an item rebuilt for the same stock never counts
   * as equal in content to the earlier one.
   */
  override fun isEqualsToObject(other: Any): Boolean {
    return this === other
  }

  // 値を整形できない場合はデフォルト表記を返す
  fun getSortValueText(context: Context): String {
    // This text is returned whenever the chosen value cannot be formatted, including when it is
    // null.
    val zeroDigitFormatString = context.getString(R.string.number_format_default)
    // These defaults, percent with 2 digits, serve the null-sortType path and the else branch;
    // each named sort sets its own unit and digits before it returns.
    var unitString = R.string.unit_percent
    var digits = 2

    sortType?.let {
      when (it) {
        StockSearchSortType.CHANGE_UP_RATIO,
        StockSearchSortType.CHANGE_DOWN_RATIO -> {
          unitString = R.string.unit_percent
          digits = 2
          // Only the change-ratio paths pass true as the third argument to formatDecimal.
          return NumberFormats.formatDecimal(result.changeRatio, digits, true)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
        }

        StockSearchSortType.MINIMUM_INVESTMENT_ASC,
        StockSearchSortType.MINIMUM_INVESTMENT_DESC -> {
          unitString = R.string.unit_yen
          digits = 0
          // nullIfZero makes a zero minimum investment show the default text instead of a
          // formatted 0.
          return NumberFormats.formatDecimal(result.minimumInvestment?.nullIfZero(), digits)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
        }

        StockSearchSortType.VOLUME_ASC,
        StockSearchSortType.VOLUME_DESC -> {
          unitString = R.string.unit_stock
          digits = 0
          return NumberFormats.formatDecimal(result.volume, digits)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
        }

        StockSearchSortType.TURNOVER_ASC,
        StockSearchSortType.TURNOVER_DESC -> {
          unitString = R.string.unit_yen
          digits = 0
          // After the number, turnover gets the thousand unit and then the yen unit.
          return NumberFormats.formatDecimal(result.turnover, digits)?.let { text -> text + context.getString(R.string.unit_thousand) + context.getString(unitString) } ?: zeroDigitFormatString
        }

        StockSearchSortType.MARKET_CAP_ASC,
        StockSearchSortType.MARKET_CAP_DESC
          -> {
          unitString = R.string.unit_million_yen
          digits = 0
          // A zero value also falls back to the default text. Otherwise the value moves three
          // decimal places left and is formatted with no decimals, so 1234000 becomes 1234 before
          // the million-yen unit is appended.
          return NumberFormats.formatDecimal(result.marketCap?.nullIfZero()?.movePointLeft(3), digits)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
        }

        StockSearchSortType.PER_ASC,
        StockSearchSortType.PER_DESC
          -> {
          unitString = R.string.unit_times
          digits = 2
          return NumberFormats.formatDecimal(result.forecastPer, digits)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
        }

        StockSearchSortType.PBR_ASC,
        StockSearchSortType.PBR_DESC
          -> {
          unitString = R.string.unit_times
          digits = 2
          return NumberFormats.formatDecimal(result.pbr, digits)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
        }

        StockSearchSortType.DIVIDEND
          -> {
          digits = 2
          // The dividend value gets no unit suffix.
          return NumberFormats.formatDecimal(result.forecastDividend, digits) ?: zeroDigitFormatString
        }

        else -> return NumberFormats.formatDecimal(result.changeRatio, digits, true)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
      }
    }

    // This line is reached only when sortType is null, because every non-null value returns inside
    // the when.
    return NumberFormats.formatDecimal(result.changeRatio, digits, true)?.let { text -> text + context.getString(unitString) } ?: zeroDigitFormatString
  }

  fun getSortTextColor(context: Context): Int {
    // Only a missing sort or a change-ratio sort colors the text from changeRatio through
    // colorForDecimal; every other sort uses the theme's text color.
    return if (sortType == null || sortType == StockSearchSortType.CHANGE_UP_RATIO || sortType == StockSearchSortType.CHANGE_DOWN_RATIO) {
      colorForDecimal(context, result.changeRatio)
    } else {
      context.getColorFromTheme(R.attr.lg_color_text)
    }
  }
}
