package jp.ne.alravel.varadero;

// Public constants that map deposit, order, exchange-rights, indicator, interval
// and margin-balance enum names to string resource ids.
public final class R$string {

        /**
         * Each field is a static final int set to a literal, so Java inlines the value into every
         * class that reads it at compile time. If a value here changes, callers compiled earlier
         * keep the old number until they are rebuilt. The ALL group has five variants (balance,
         * inquiry, orderDetail, segment, short) and no entry under the bare name, unlike
         * CORPORATION_ACCOUNT and the other single accounts below.
         */
        public static final int enums_DepositAccType_ALL_balance = 0x7f1002e4;
        public static final int enums_DepositAccType_ALL_inquiry = 0x7f1002e5;
        public static final int enums_DepositAccType_ALL_orderDetail = 0x7f1002e6;
        public static final int enums_DepositAccType_ALL_segment = 0x7f1002e7;
        public static final int enums_DepositAccType_ALL_short = 0x7f1002e8;

        /**
         * Every value in this class is distinct. Giving two names the same number would make both
         * fetch the same string, and nothing in Java would flag it. Like ALL, the ALL_EXCEPT_SO
         * group has no entry under the bare name.
         */
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_balance = 0x7f1002ee;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_inquiry = 0x7f1002ef;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_orderDetail = 0x7f1002f0;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_segment = 0x7f1002f1;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_short = 0x7f1002f2;
        /**
         * This field sits in the ALL_EXCEPT_SO block, but its value falls between
         * CORPORATION_ACCOUNT_short (0x7f1002fe) and GENERAL_ACCOUNT_balance (0x7f100300). Field
         * order has no meaning to Java; only the value identifies the resource.
         */
        public static final int enums_DepositAccType_GENERAL_ACCOUNT= 0x7f1002ff;

        /**
         * This group has inquiry, orderDetail, segment and short, but no _balance and no bare-name
         * entry. A name built as ALL_EXCEPT_SO_NISA plus _balance matches no field in this class.
         */
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_inquiry = 0x7f1002f5;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_orderDetail = 0x7f1002f6;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_segment = 0x7f1002f7;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_short = 0x7f1002f8;
        /**
         * From here each account type has a bare-name entry plus the same five suffixes: balance,
         * inquiry, orderDetail, segment and short.
         */
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT = 0x7f1002f9;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_balance = 0x7f1002fa;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_inquiry = 0x7f1002fb;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_orderDetail = 0x7f1002fc;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_segment = 0x7f1002fd;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_short = 0x7f1002fe;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_balance = 0x7f100300;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_inquiry = 0x7f100301;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_orderDetail = 0x7f100302;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_segment = 0x7f100303;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_short = 0x7f100304;
        public static final int enums_DepositAccType_NISA_ACCOUNT = 0x7f100305;
        public static final int enums_DepositAccType_NISA_ACCOUNT_balance = 0x7f100306;
        public static final int enums_DepositAccType_NISA_ACCOUNT_inquiry = 0x7f100307;
        public static final int enums_DepositAccType_NISA_ACCOUNT_orderDetail = 0x7f100308;
        public static final int enums_DepositAccType_NISA_ACCOUNT_segment = 0x7f100309;
        public static final int enums_DepositAccType_NISA_ACCOUNT_short = 0x7f10030a;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT = 0x7f10030b;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_balance = 0x7f10030c;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_inquiry = 0x7f10030d;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_orderDetail = 0x7f10030e;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_segment = 0x7f10030f;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_short = 0x7f100310;

        /**
         * STOCK_OPTION and STOCK_OPTION_LOAN follow the same six-entry pattern as the account
         * types above.
         */
        public static final int enums_DepositAccType_STOCK_OPTION = 0x7f100311;
        public static final int enums_DepositAccType_STOCK_OPTION_balance = 0x7f100312;
        public static final int enums_DepositAccType_STOCK_OPTION_inquiry = 0x7f100313;
        public static final int enums_DepositAccType_STOCK_OPTION_orderDetail = 0x7f100314;
        public static final int enums_DepositAccType_STOCK_OPTION_segment = 0x7f100315;
        public static final int enums_DepositAccType_STOCK_OPTION_short = 0x7f100316;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN = 0x7f100317;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_balance = 0x7f100318;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_inquiry = 0x7f100319;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_orderDetail = 0x7f10031a;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_segment = 0x7f10031b;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_short = 0x7f10031c;
        /**
         * DepositOperationType, FavoriteViewType, FcmNotificationType, InitialViewType and the
         * InquiryOrder types carry one id per constant, with no suffixed variants.
         */
        public static final int enums_DepositOperationType_NET_LINK = 0x7f10031d;
        public static final int enums_DepositOperationType_TRANSFER = 0x7f10031e;
        /**
         * Each ExRightsType constant has a bare entry and a _flag entry.
         */
        public static final int enums_ExRightsType_DEPOSIT_CERTIFICATE = 0x7f10031f;
        public static final int enums_ExRightsType_DEPOSIT_CERTIFICATE_flag = 0x7f100320;
        public static final int enums_ExRightsType_DIVIDEND = 0x7f100321;
        public static final int enums_ExRightsType_DIVIDEND_OTHER = 0x7f100323;
        public static final int enums_ExRightsType_DIVIDEND_OTHER_flag = 0x7f100324;
        /**
         * This field is listed after DIVIDEND_OTHER, but its value 0x7f100322 comes right after
         * DIVIDEND's 0x7f100321. The same holds for STOCK_DIVIDEND_flag and STOCK_flag further
         * down.
         */
        public static final int enums_ExRightsType_DIVIDEND_flag = 0x7f100322;
        public static final int enums_ExRightsType_NONE_VALUE = 0x7f100325;
        public static final int enums_ExRightsType_NONE_VALUE_flag = 0x7f100326;
        public static final int enums_ExRightsType_OTHER = 0x7f100327;
        public static final int enums_ExRightsType_OTHER_flag = 0x7f100328;
        public static final int enums_ExRightsType_STOCK = 0x7f100329;
        public static final int enums_ExRightsType_STOCK_DIVIDEND = 0x7f10032b;
        public static final int enums_ExRightsType_STOCK_DIVIDEND_OTHER = 0x7f10032d;
        public static final int enums_ExRightsType_STOCK_DIVIDEND_OTHER_flag = 0x7f10032e;
        public static final int enums_ExRightsType_STOCK_DIVIDEND_flag = 0x7f10032c;
        public static final int enums_ExRightsType_STOCK_OTHER = 0x7f10032f;
        public static final int enums_ExRightsType_STOCK_OTHER_flag = 0x7f100330;
        public static final int enums_ExRightsType_STOCK_SPLITS = 0x7f100331;
        public static final int enums_ExRightsType_STOCK_SPLITS_flag = 0x7f100332;
        public static final int enums_ExRightsType_STOCK_flag = 0x7f10032a;
        public static final int enums_FavoriteViewType_CHART = 0x7f100333;
        public static final int enums_FavoriteViewType_DETAIL = 0x7f100334;
        public static final int enums_FavoriteViewType_HEAT_MAP = 0x7f100335;
        public static final int enums_FavoriteViewType_SIMPLE = 0x7f100336;
        public static final int enums_FcmNotificationType_CONTRACT = 0x7f100337;
        public static final int enums_FcmNotificationType_NOTICE = 0x7f100338;
        public static final int enums_FcmNotificationType_TRIGGER = 0x7f100339;
        /**
         * Every IndicatorType constant shown has three entries: the bare name, _picker and _short.
         * This includes NON_MAIN, NON_SUB and UNDEFINED.
         */
        public static final int enums_IndicatorType_BOLLINGER = 0x7f10033a;
        public static final int enums_IndicatorType_BOLLINGER_picker = 0x7f10033b;
        public static final int enums_IndicatorType_BOLLINGER_short = 0x7f10033c;
        public static final int enums_IndicatorType_DIFF = 0x7f10033d;
        public static final int enums_IndicatorType_DIFF_picker = 0x7f10033e;
        public static final int enums_IndicatorType_DIFF_short = 0x7f10033f;
        public static final int enums_IndicatorType_DMI = 0x7f100340;
        public static final int enums_IndicatorType_DMI_picker = 0x7f100341;
        public static final int enums_IndicatorType_DMI_short = 0x7f100342;
        public static final int enums_IndicatorType_ENVELOPE = 0x7f100343;
        public static final int enums_IndicatorType_ENVELOPE_picker = 0x7f100344;
        public static final int enums_IndicatorType_ENVELOPE_short = 0x7f100345;
        public static final int enums_IndicatorType_HV = 0x7f100346;
        public static final int enums_IndicatorType_HV_picker = 0x7f100347;
        public static final int enums_IndicatorType_HV_short = 0x7f100348;
        public static final int enums_IndicatorType_ICHIMOKU = 0x7f100349;
        public static final int enums_IndicatorType_ICHIMOKU_picker = 0x7f10034a;
        public static final int enums_IndicatorType_ICHIMOKU_short = 0x7f10034b;
        public static final int enums_IndicatorType_MA = 0x7f10034c;
        /**
         * MACD is listed before MA_picker and MA_short, yet its value 0x7f10034f is higher than
         * theirs (0x7f10034d and 0x7f10034e).
         */
        public static final int enums_IndicatorType_MACD = 0x7f10034f;
        public static final int enums_IndicatorType_MACD_picker = 0x7f100350;
        public static final int enums_IndicatorType_MACD_short = 0x7f100351;
        public static final int enums_IndicatorType_MARGIN_BALANCE = 0x7f100352;
        public static final int enums_IndicatorType_MARGIN_BALANCE_picker = 0x7f100353;
        public static final int enums_IndicatorType_MARGIN_BALANCE_short = 0x7f100354;
        /**
         * MA's variants sit here, after MARGIN_BALANCE, although their values lie between MA
         * (0x7f10034c) and MACD (0x7f10034f).
         */
        public static final int enums_IndicatorType_MA_picker = 0x7f10034d;
        public static final int enums_IndicatorType_MA_short = 0x7f10034e;
        public static final int enums_IndicatorType_NON_MAIN = 0x7f100355;
        public static final int enums_IndicatorType_NON_MAIN_picker = 0x7f100356;
        public static final int enums_IndicatorType_NON_MAIN_short = 0x7f100357;
        public static final int enums_IndicatorType_NON_SUB = 0x7f100358;
        public static final int enums_IndicatorType_NON_SUB_picker = 0x7f100359;
        public static final int enums_IndicatorType_NON_SUB_short = 0x7f10035a;
        public static final int enums_IndicatorType_PSYCHOLOGICAL = 0x7f10035b;
        public static final int enums_IndicatorType_PSYCHOLOGICAL_picker = 0x7f10035c;
        public static final int enums_IndicatorType_PSYCHOLOGICAL_short = 0x7f10035d;
        public static final int enums_IndicatorType_RSI = 0x7f10035e;
        public static final int enums_IndicatorType_RSI_picker = 0x7f10035f;
        public static final int enums_IndicatorType_RSI_short = 0x7f100360;
        public static final int enums_IndicatorType_SLOW_STOCHASTICS = 0x7f100361;
        public static final int enums_IndicatorType_SLOW_STOCHASTICS_picker = 0x7f100362;
        public static final int enums_IndicatorType_SLOW_STOCHASTICS_short = 0x7f100363;
        /**
         * UNDEFINED has the same three entries as the real indicators, so a lookup by this
         * constant's name finds all three variants.
         */
        public static final int enums_IndicatorType_UNDEFINED = 0x7f100364;
        public static final int enums_IndicatorType_UNDEFINED_picker = 0x7f100365;
        public static final int enums_IndicatorType_UNDEFINED_short = 0x7f100366;
        public static final int enums_IndicatorType_VOLUME = 0x7f100367;
        public static final int enums_IndicatorType_VOLUME_picker = 0x7f100368;
        public static final int enums_IndicatorType_VOLUME_short = 0x7f100369;
        public static final int enums_InitialViewType_FAVORITE_STOCK = 0x7f10036a;
        public static final int enums_InitialViewType_HOME_MARGIN_BALANCE = 0x7f10036b;
        public static final int enums_InitialViewType_HOME_STOCK_BALANCE = 0x7f10036c;
        public static final int enums_InitialViewType_HOME_TOP = 0x7f10036d;
        public static final int enums_InitialViewType_MARKET_INDEX = 0x7f10036e;
        public static final int enums_InitialViewType_MENU = 0x7f10036f;
        public static final int enums_InitialViewType_NEWS_LIST = 0x7f100370;
        public static final int enums_InitialViewType_SEARCH_STOCK = 0x7f100371;
        public static final int enums_InquiryOrderBuySellType_ALL = 0x7f100372;
        public static final int enums_InquiryOrderBuySellType_BUY = 0x7f100373;
        public static final int enums_InquiryOrderBuySellType_SELL = 0x7f100374;
        /**
         * The market ALL entry is separate from the ALL entries of the buy/sell, status,
         * trade-method and trade types. Each enum type uses its own id, even where the constant
         * names match.
         */
        public static final int enums_InquiryOrderMarketType_ALL = 0x7f100375;
        public static final int enums_InquiryOrderMarketType_FSE = 0x7f100376;
        public static final int enums_InquiryOrderMarketType_JNX = 0x7f100377;
        public static final int enums_InquiryOrderMarketType_NOT_JNX = 0x7f100378;
        public static final int enums_InquiryOrderMarketType_NSE = 0x7f100379;
        public static final int enums_InquiryOrderMarketType_SSE = 0x7f10037a;
        public static final int enums_InquiryOrderMarketType_TSE = 0x7f10037b;
        public static final int enums_InquiryOrderOrderStatusType_ALL = 0x7f10037c;
        public static final int enums_InquiryOrderOrderStatusType_COLLECTABLE_OR_CANCELLABLE = 0x7f10037d;
        public static final int enums_InquiryOrderOrderStatusType_EXECUTED = 0x7f10037e;
        public static final int enums_InquiryOrderOrderStatusType_INVALID = 0x7f10037f;
        public static final int enums_InquiryOrderOrderStatusType_VALID = 0x7f100380;
        public static final int enums_InquiryOrderOrderType_ALL_EXCLUDE_ONE_DAY_MARGIN = 0x7f100381;
        public static final int enums_InquiryOrderOrderType_ALL_INCLUDE_CROSS = 0x7f100382;
        public static final int enums_InquiryOrderOrderType_ALL_INCLUDE_ONE_DAY_MARGIN = 0x7f100383;
        public static final int enums_InquiryOrderOrderType_CLEAR = 0x7f100384;
        public static final int enums_InquiryOrderOrderType_ONE_DAY_MARGIN = 0x7f100385;
        public static final int enums_InquiryOrderOrderType_STOCK_MARGIN_INCLUDE_CROSS = 0x7f100386;
        public static final int enums_InquiryOrderTradeMethodType_ALL = 0x7f100387;
        public static final int enums_InquiryOrderTradeMethodType_MARGIN_CLOSE = 0x7f100388;
        public static final int enums_InquiryOrderTradeMethodType_MARGIN_NEW = 0x7f100389;
        public static final int enums_InquiryOrderTradeMethodType_STOCK = 0x7f10038a;
        public static final int enums_InquiryOrderTradeType_ALL = 0x7f10038b;
        public static final int enums_InquiryOrderTradeType_CROSS = 0x7f10038c;
        public static final int enums_InquiryOrderTradeType_MARGIN_CLOSE = 0x7f10038d;
        public static final int enums_InquiryOrderTradeType_MARGIN_NEW = 0x7f10038e;
        public static final int enums_InquiryOrderTradeType_ONE_DAY_MARGIN = 0x7f10038f;
        public static final int enums_InquiryOrderTradeType_STOCK = 0x7f100390;
        public static final int enums_InquiryOrderTradeType_STOCK_MARGIN = 0x7f100391;
        /**
         * Every IntervalType constant has three entries: the bare name, _board and _config. This
         * covers TICK through MONTH.
         */
        public static final int enums_IntervalType_DAY = 0x7f100392;
        public static final int enums_IntervalType_DAY_board = 0x7f100393;
        public static final int enums_IntervalType_DAY_config = 0x7f100394;
        public static final int enums_IntervalType_FIFTEEN_MINUTES = 0x7f100395;
        public static final int enums_IntervalType_FIFTEEN_MINUTES_board = 0x7f100396;
        public static final int enums_IntervalType_FIFTEEN_MINUTES_config = 0x7f100397;
        public static final int enums_IntervalType_FIVE_MINUTES = 0x7f100398;
        public static final int enums_IntervalType_FIVE_MINUTES_board = 0x7f100399;
        public static final int enums_IntervalType_FIVE_MINUTES_config = 0x7f10039a;
        public static final int enums_IntervalType_FOUR_MINUTES = 0x7f10039b;
        public static final int enums_IntervalType_FOUR_MINUTES_board = 0x7f10039c;
        public static final int enums_IntervalType_FOUR_MINUTES_config = 0x7f10039d;
        public static final int enums_IntervalType_MONTH = 0x7f10039e;
        public static final int enums_IntervalType_MONTH_board = 0x7f10039f;
        public static final int enums_IntervalType_MONTH_config = 0x7f1003a0;
        public static final int enums_IntervalType_ONE_MINUTE = 0x7f1003a1;
        public static final int enums_IntervalType_ONE_MINUTE_board = 0x7f1003a2;
        public static final int enums_IntervalType_ONE_MINUTE_config = 0x7f1003a3;
        public static final int enums_IntervalType_SIXTY_MINUTES = 0x7f1003a4;
        public static final int enums_IntervalType_SIXTY_MINUTES_board = 0x7f1003a5;
        public static final int enums_IntervalType_SIXTY_MINUTES_config = 0x7f1003a6;
        public static final int enums_IntervalType_TEN_MINUTES = 0x7f1003a7;
        public static final int enums_IntervalType_TEN_MINUTES_board = 0x7f1003a8;
        public static final int enums_IntervalType_TEN_MINUTES_config = 0x7f1003a9;
        public static final int enums_IntervalType_THIRTY_MINUTES = 0x7f1003aa;
        public static final int enums_IntervalType_THIRTY_MINUTES_board = 0x7f1003ab;
        public static final int enums_IntervalType_THIRTY_MINUTES_config = 0x7f1003ac;
        public static final int enums_IntervalType_THREE_MINUTES = 0x7f1003ad;
        public static final int enums_IntervalType_THREE_MINUTES_board = 0x7f1003ae;
        public static final int enums_IntervalType_THREE_MINUTES_config = 0x7f1003af;
        public static final int enums_IntervalType_TICK = 0x7f1003b0;
        public static final int enums_IntervalType_TICK_board = 0x7f1003b1;
        public static final int enums_IntervalType_TICK_config = 0x7f1003b2;
        public static final int enums_IntervalType_TWO_MINUTES = 0x7f1003b3;
        public static final int enums_IntervalType_TWO_MINUTES_board = 0x7f1003b4;
        public static final int enums_IntervalType_TWO_MINUTES_config = 0x7f1003b5;
        public static final int enums_IntervalType_WEEK = 0x7f1003b6;
        public static final int enums_IntervalType_WEEK_board = 0x7f1003b7;
        public static final int enums_IntervalType_WEEK_config = 0x7f1003b8;
        /**
         * MarginBalanceDisplayType has two constants, each with a single id.
         */
        public static final int enums_MarginBalanceDisplayType_INDIVIDUAL = 0x7f1003b9;
        public static final int enums_MarginBalanceDisplayType_SUMMARIZE = 0x7f1003ba;
        /**
         * This list sort term includes EXEC_DATE. The summary sort term set at 0x7f1003dc to
         * 0x7f1003e0 does not.
         */
        public static final int enums_MarginBalanceListSortTerm_BUY_SELL_TYPE = 0x7f1003bb;
        public static final int enums_MarginBalanceListSortTerm_EXEC_DATE = 0x7f1003bc;
        public static final int enums_MarginBalanceListSortTerm_LIMIT_DATE = 0x7f1003bd;
        public static final int enums_MarginBalanceListSortTerm_STOCK_CODE = 0x7f1003be;
        public static final int enums_MarginBalanceListSortTerm_TRADE_PRICE = 0x7f1003bf;
        public static final int enums_MarginBalanceListSortTerm_UNREALIZED_PL = 0x7f1003c0;
        /**
         * Each sort type has a bare entry and a _summary entry, in ascending and descending pairs.
         * Profit and loss appears here as PL_ASC and PL_DESC, while the sort-term enums name it
         * UNREALIZED_PL. A name built from one enum's constant therefore does not match the
         * other's fields.
         */
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_ASC = 0x7f1003c1;
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_ASC_summary = 0x7f1003c2;
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_DESC = 0x7f1003c3;
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_DESC_summary = 0x7f1003c4;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_ASC = 0x7f1003c5;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_ASC_summary = 0x7f1003c6;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_DESC = 0x7f1003c7;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_DESC_summary = 0x7f1003c8;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_ASC = 0x7f1003c9;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_ASC_summary = 0x7f1003ca;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_DESC = 0x7f1003cb;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_DESC_summary = 0x7f1003cc;
        public static final int enums_MarginBalanceListSortType_PL_ASC = 0x7f1003cd;
        public static final int enums_MarginBalanceListSortType_PL_ASC_summary = 0x7f1003ce;
        public static final int enums_MarginBalanceListSortType_PL_DESC = 0x7f1003cf;
        public static final int enums_MarginBalanceListSortType_PL_DESC_summary = 0x7f1003d0;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_ASC = 0x7f1003d1;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_ASC_summary = 0x7f1003d2;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_DESC = 0x7f1003d3;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_DESC_summary = 0x7f1003d4;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_ASC = 0x7f1003d5;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_ASC_summary = 0x7f1003d6;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_DESC = 0x7f1003d7;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_DESC_summary = 0x7f1003d8;
        /**
         * DIVIDE_PL and DIVIDE_PL_RATE are separate constants with separate ids. Neither is a
         * suffixed variant of the other.
         */
        public static final int enums_MarginBalanceSummaryDisplayType_DIVIDE_PL = 0x7f1003d9;
        public static final int enums_MarginBalanceSummaryDisplayType_DIVIDE_PL_RATE = 0x7f1003da;
        public static final int enums_MarginBalanceSummaryDisplayType_NORMAL = 0x7f1003db;
        /**
         * The summary sort terms are BUY_SELL_TYPE, LIMIT_DATE, STOCK_CODE, TRADE_PRICE and
         * UNREALIZED_PL. They match the list sort terms except for EXEC_DATE.
         */
        public static final int enums_MarginBalanceSummaryListSortTerm_BUY_SELL_TYPE = 0x7f1003dc;
        public static final int enums_MarginBalanceSummaryListSortTerm_LIMIT_DATE = 0x7f1003dd;
        public static final int enums_MarginBalanceSummaryListSortTerm_STOCK_CODE = 0x7f1003de;
        public static final int enums_MarginBalanceSummaryListSortTerm_TRADE_PRICE = 0x7f1003df;
        public static final int enums_MarginBalanceSummaryListSortTerm_UNREALIZED_PL = 0x7f1003e0;
        /**
         * GENERAL_DAY is the only MarginType constant in this class.
         */
        public static final int enums_MarginType_GENERAL_DAY = 0x7f1003e1;
}
