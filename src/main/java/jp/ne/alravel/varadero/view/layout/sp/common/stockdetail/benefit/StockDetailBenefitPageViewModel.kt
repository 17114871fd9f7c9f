/*
 * Backs a stock detail page that shows a stock's shareholder benefits and the margin details
 * needed for a benefit cross trade. Two suspend loads, each guarded by its own
 * LocalCacheViewModel, push the fetched benefit info and trade stock into optional subjects. Every
 * display value is derived from those subjects, the inherited stock and price subjects and the
 * login session, mostly via mapOptional or combineLatest. A stock must already be in stockSubject
 * before either load runs, or the load returns without emitting. The photo carousel keeps its
 * position in imageIndexSubject, which only the increment and decrement methods change.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import jp.ne.alravel.varadero.app.ServerAddress
import android.content.Context
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function5
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.BenefitInfoStock
import jp.ne.alravel.varadero.dto.createCutoffMonthJoinedText
import jp.ne.alravel.varadero.enums.BenefitCategoryType
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.MarginType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBenefit
import jp.ne.alravel.varadero.models.StockDetail
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.extensions.credential
import jp.ne.alravel.varadero.models.extensions.premiumShortSPrice
import jp.ne.alravel.varadero.models.extensions.sellingSLimit
import jp.ne.alravel.varadero.models.extensions.stockSQuantity
import jp.ne.alravel.varadero.models.extensions.stockSRental
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.extensions.isZero
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.select.SingleSelectViewModel
import simplex.laguna.util.cache.LocalCacheViewModel

class StockDetailBenefitPageViewModel(kodein: Kodein) : StockDetailBaseViewModel(kodein) {
    override val kodein: Kodein = kodein

    val screenId: ScreenId = ScreenId.S126

    val loginSessionHolder: LoginSessionHolder by instance()
    private val context: Context by instance()
    @field:RxField
    private val benefitInfoCache = LocalCacheViewModel()
    @field:RxField
    private val tradeStockCache = LocalCacheViewModel()

    /**
     * Session credential stream, appended to every photo URL as a query parameter.
     */
    private val credential = loginSessionHolder.sessionState.credential()

    @field:RxField
    val segmentedControl = SingleSelectViewModel<String>(null).apply {
        itemList.onNext(listOf(
                context.getString(R.string.stock_detail_benefit_segmented_control_benefit_info),
                context.getString(R.string.stock_detail_benefit_segmented_control_benefit_cross_margin_info)
        ))
        // The page opens on the first segment, the benefit info list.
        updateSelectedIndex(0)
    }

    @field:RxField
    private val tradeStockSubject = optionalSubject<TradeStock?>(null)
    @field:RxField
    val stockDetailSubject = optionalSubject<StockDetail?>(null)

    /**
     * Each flag asks the trade stock whether one margin type and side can be traded on TSE.
     */
    val isValidUnlimitedGeneralTradeMarginSell =
            tradeStockSubject.mapOptional { it?.isEnabledMarginTrade(MarginType.GENERAL_INDEFINITE, BuySellType.SELL, TradeMarketType.TSE) }
    val isValidUnlimitedGeneralTradeMarginBuy =
            tradeStockSubject.mapOptional { it?.isEnabledMarginTrade(MarginType.GENERAL_INDEFINITE, BuySellType.BUY, TradeMarketType.TSE) }
    val isValidShortGeneralTradeMarginSell =
            tradeStockSubject.mapOptional { it?.isEnabledMarginTrade(MarginType.GENERAL_SHORT, BuySellType.SELL, TradeMarketType.TSE) }
    val isValidShortGeneralTradeMarginBuy =
            tradeStockSubject.mapOptional { it?.isEnabledMarginTrade(MarginType.GENERAL_SHORT, BuySellType.BUY, TradeMarketType.TSE) }

    @field:RxField
    val benefit = optionalSubject<BenefitInfoStock>()
    val benefitCutoffMonths = benefit.mapOptional { it?.cutoffMonths }
    /**
     * True only when at least one cutoff month has a non-empty item list.
     */
    val benefitInfoExist = benefitCutoffMonths.mapOptional { months -> months?.any { month -> !month.items.isNullOrEmpty() } }.mapDefault()

    val rightAllotmentMonthsText = benefit.mapOptional { stock ->
        stock?.run { createCutoffMonthJoinedText(context) }
    }
    /**
     * The price arrives as text; text that cannot be parsed, such as "abc", yields null rather
     * than an error.
     */
    val requiredInvestment = benefit.mapOptional { it?.priceToRight?.toBigDecimalOrNull() }
    val benefitCategories = benefit.mapOptional { stock ->
        stock?.categories?.let { categories ->
            val delimiter = context.getString(R.string.common_delimiter_comma)
            // Category codes that fromHtsValue does not recognise are dropped. With two codes and
            // one unknown, only one name shows and no delimiter is added.
            categories.mapNotNull { category ->
                BenefitCategoryType.fromHtsValue(category.categoryCode)?.toEnumString(context)
            }.joinToString(delimiter)
        }
    }

    /**
     * Emits false until benefit holds a value, and true after that.
     */
    val hasBenefitInfo = benefit.map { it.value != null }

    /**
     * Recomputed whenever the benefit or the credential changes. Photos with blank URLs are
     * skipped. Each remaining path gets the gateway photo base prefixed and the credential
     * appended. No benefit or no photos gives an empty list.
     */
    private val imageUrls = Observable.combineLatest<RxOptional<BenefitInfoStock>, RxOptional<String>, List<String>>(
            benefit, credential, BiFunction { info, credential ->
        info.value?.photos?.mapNotNull {
            if (it.url.isNullOrBlank()) {
                null
            } else {
                Uri.parse("${ServerAddress.gatewayPhotoBase}${it.url}")
                        .buildUpon()
                        .appendQueryParameter("credential", credential.value)
                        .build()
                        .toString()
            }
        } ?: emptyList()
    })
    val imageUrlsCount = imageUrls.map { it.size }
    @field:RxField
    private val imageIndexSubject = intSubject(0)
    /**
     * The modulo keeps the index in range if the list shrinks. Index 3 with two URLs picks
     * urls[1]. An empty list gives an empty optional.
     */
    val currentImageUrl = Observable.combineLatest<List<String>, Int, RxOptional<String>>(
            imageUrls, imageIndexSubject, BiFunction { urls, index ->
        val size = urls.size
        if (size == 0) {
            RxOptional(null)
        } else {
            RxOptional(urls[index % size])
        }
    })
    /**
     * With three or more images both arrows stay enabled because the index wraps. With two images,
     * next is enabled only at index 1 and previous only at index 0. With zero or one image, both
     * are disabled.
     */
    val nextImageEnabled = Observable.combineLatest<Int, Int, Boolean>(imageUrlsCount, imageIndexSubject,
            BiFunction { size, index ->
                size > 2 || size == 2 && index == 1
            })
    val previousImageEnabled = Observable.combineLatest<Int, Int, Boolean>(imageUrlsCount, imageIndexSubject,
            BiFunction { size, index ->
                size > 2 || size == 2 && index == 0
            })

    val marginBuyingPower = stockPriceSubject.stockSRental
    val marginSellingPower = stockPriceSubject.stockSQuantity
    val marginRate = stockPriceSubject.sellingSLimit
    private val marginLimit = stockPriceSubject.premiumShortSPrice

    /**
     * True only when short general selling is allowed and the price-based limit is present and at
     * most zero. A null limit gives false.
     */
    val generalShortSellEnabled = Observable.combineLatest<RxOptional<Boolean>, RxOptional<BigDecimal>, Boolean>(isValidShortGeneralTradeMarginSell, marginLimit,
            BiFunction { valid, current ->
                valid.value == true && current.value?.let { it <= BigDecimal.ZERO } == true
            })

    /**
     * A null session counts as logged out. The button shows when logged out, or when logged in
     * with both the margin and the general margin account opened.
     */
    val isBenefitCrossOrderButtonVisible =
            loginSessionHolder.sessionState.mapOptional { state ->
                val isLogin = state?.isLogin ?: false
                val isMarginAccountOpened = state?.loginAccount?.isMarginAccountOpened ?: false
                val isGeneralMarginAccountOpened = state?.loginAccount?.isGeneralMarginAccountOpened ?: false
                !isLogin || isMarginAccountOpened && isGeneralMarginAccountOpened
            }.mapDefault()

    /**
     * combineLatest emits nothing until all five sources have emitted. Enabling needs a loaded
     * account with both margin accounts opened and benefit info present. It also needs either
     * unlimited general selling, or short general selling with a limit exactly zero.
     */
    val crossOrderEnabled = Observable.combineLatest<Boolean, RxOptional<Account>, RxOptional<Boolean>, RxOptional<Boolean>, RxOptional<BigDecimal>, Boolean>(hasBenefitInfo, loginSessionHolder.accountInfo, isValidShortGeneralTradeMarginSell, isValidUnlimitedGeneralTradeMarginSell, marginLimit,
            Function5 { hasBenefitInfo, accountInfo, shortSellEnabled, unlimitedSellEnabled, marginLimit ->
                val account = accountInfo.value
                account != null && account.isMarginAccountOpened && account.isGeneralMarginAccountOpened &&
                        hasBenefitInfo &&
                        (unlimitedSellEnabled.value == true ||
                                shortSellEnabled.value == true && marginLimit.value?.isZero() == true)
            })

    // Names the page's layout uses for the values above.
    val segmentViewModel get() = segmentedControl
    val hasContent get() = hasBenefitInfo
    val rightAllotmentMonth get() = rightAllotmentMonthsText
    val benefitCategory get() = benefitCategories
    val benefitInfoExists get() = benefitInfoExist
    val previousButtonVisible get() = previousImageEnabled
    val nextButtonVisible get() = nextImageEnabled
    val isBenefitCrossTradeVisible get() = isBenefitCrossOrderButtonVisible
    val isBenefitCrossTradeEnabled get() = crossOrderEnabled
    val orderStock get() = stockSubject
    val targetStock get() = stockSubject
    val stockSRental get() = marginBuyingPower
    val stockSQuantity get() = marginSellingPower
    val sellingSLimit get() = marginRate
    val generalMarginUnlimitedSell get() = isValidUnlimitedGeneralTradeMarginSell
    val generalMarginUnlimitedBuy get() = isValidUnlimitedGeneralTradeMarginBuy
    /**
     * Wrapped in RxOptional so it has the same type as the other margin flags.
     */
    val generalMarginShortSell: Observable<RxOptional<Boolean>> get() = generalShortSellEnabled.map { RxOptional(it) }
    val generalMarginShortBuy get() = isValidShortGeneralTradeMarginBuy

    /** The short general margin details show while short general selling is possible. */
    val isMarginTradeShortVisible: Observable<Boolean> get() = isValidShortGeneralTradeMarginSell.map { it.value == true }

    /** Every benefit item of every cutoff month, one per line. */
    val benefitInfos: Observable<String> = benefitCutoffMonths.map { months ->
        months.value.orEmpty().flatMap { it.items.orEmpty() }.joinToString("\n") { it.title.orEmpty() }
    }

    fun showPreviousImage() = decrementImageIndex()

    fun showNextImage() = incrementImageIndex()

    suspend fun loadBenefit(forceReload: Boolean) = fetchStockBenefitInfo(forceReload)

    suspend fun loadTradeStock(forceReload: Boolean) = fetchTradeStock(forceReload)

    /**
     * Moving past the last image wraps to the first. With count 3, index 2 becomes 3 and then 0.
     * With no images the index is left unchanged.
     */
    fun incrementImageIndex() {
        var newImageIndex = imageIndexSubject.someValue + 1
        val count = imageUrlsCount.evaluateValue()
        if (count > 0) {
            if (newImageIndex >= count) {
                newImageIndex -= count
            }
            imageIndexSubject.onNext(newImageIndex)
        }
    }

    /**
     * Moving before the first image wraps to the last. With count 3, index 0 becomes -1 and then
     * 2. With no images nothing is emitted.
     */
    fun decrementImageIndex() {
        var newImageIndex = imageIndexSubject.someValue - 1
        val count = imageUrlsCount.evaluateValue()
        if (count > 0) {
            if (newImageIndex < 0) {
                newImageIndex += count
            }
            imageIndexSubject.onNext(newImageIndex)
        }
    }

    /**
     * Without a stock or a stock code the block returns early, and benefit keeps whatever it held
     * before.
     */
    suspend fun fetchStockBenefitInfo(forceReload: Boolean) {
        benefitInfoCache.load(forceReload) {
            val stock = stockSubject.someValue.value ?: return@load
            val code = stock.code ?: return@load
            // The parsed result replaces the previous benefit, which refreshes every
            // benefit-derived stream at once.
            val result = StockBenefit.findStockBenefitDetail(screenId, code)
            benefit.onNextOptional(result.parse())
        }
    }

    /**
     * Without a stock the block returns early, leaving the margin flags unchanged.
     */
    suspend fun fetchTradeStock(forceReload: Boolean) {
        tradeStockCache.load(forceReload) {
            val stock = stockSubject.optionalValue ?: return@load
            // First resolves the stock's TSE listing, then fetches trading info for that listing.
            val tradeStock = TradeStock.findForInfo(screenId, Stock.findByTradeMarket(stock.code, TradeMarketType.TSE))
            tradeStockSubject.onNextOptional(tradeStock)
        }
    }
}

/** Runs [block] unless the cached result is still fresh; [force] always runs it. */
private suspend fun LocalCacheViewModel.load(force: Boolean, block: suspend () -> Unit) = execIfNeed(force, block)
