package jp.ne.alravel.varadero;

// Constant string resource IDs.
public final class R$string {
      /**
       * These fields are compile-time constants, so javac copies their values into every class
       * that reads them. A changed value reaches those classes only after they are recompiled.
       * Each value must equal the ID the compiled resource table gives the string of the same
       * name. Resources.getString looks strings up by this number, so a mismatch returns a
       * different string or throws Resources.NotFoundException. This ID, 2131755516, falls between
       * clear_text_end_icon_content_description (2131755515) and common_batsu (2131755517), so its
       * place at the top of the listing does not reflect its place in ID order.
       */
      public static final int com_crashlytics_android_build_id = 2131755516;
   
   /**
    * Every value in this class lies between 2131755457 and 2131755764, and no two names share a
    * value. Fields are listed by name, not by ID, so never compute an ID from the line above or
    * below it.
    */
   public static final int chart_config_label_update_default = 2131755457;
   public static final int chart_config_parameter_bollinger_bollinger_length = 2131755458;
   public static final int chart_config_parameter_bollinger_ma = 2131755459;
   /**
    * The digit at the end of these names does not follow ID order. std_dev1 is 2131755461 while
    * std_dev2 is 2131755460, so an offset from one name's ID does not give the next one.
    */
   public static final int chart_config_parameter_bollinger_std_dev1 = 2131755461;
   public static final int chart_config_parameter_bollinger_std_dev2 = 2131755460;
   public static final int chart_config_parameter_bollinger_std_dev3 = 2131755462;
   public static final int chart_config_parameter_dmi_adx = 2131755463;
   public static final int chart_config_parameter_dmi_dmi = 2131755464;
   public static final int chart_config_parameter_envelope_lower_deviation = 2131755465;
   public static final int chart_config_parameter_envelope_period = 2131755466;
   public static final int chart_config_parameter_envelope_upper_deviation = 2131755467;
   public static final int chart_config_parameter_hv = 2131755468;
   public static final int chart_config_parameter_ichimoku_long_length = 2131755469;
   public static final int chart_config_parameter_ichimoku_middle_length = 2131755470;
   public static final int chart_config_parameter_ichimoku_short_length = 2131755471;
   public static final int chart_config_parameter_ma_ma1 = 2131755472;
   public static final int chart_config_parameter_ma_ma2 = 2131755473;
   public static final int chart_config_parameter_ma_ma3 = 2131755474;
   public static final int chart_config_parameter_macd_long_ema_length = 2131755475;
   public static final int chart_config_parameter_macd_short_ema_length = 2131755476;
   public static final int chart_config_parameter_macd_signal_ema_length = 2131755477;
   public static final int chart_config_parameter_margin_blance_buy_enabled = 2131755478;
   public static final int chart_config_parameter_margin_blance_sell_enabled = 2131755479;
   public static final int chart_config_parameter_psychological_period = 2131755480;
   public static final int chart_config_parameter_rsi_length = 2131755481;
   public static final int chart_config_parameter_slowstochastics_fast_pd_length = 2131755482;
   public static final int chart_config_parameter_slowstochastics_fast_pk_length = 2131755483;
   public static final int chart_config_parameter_slowstochastics_slow_pd_length = 2131755484;
   public static final int chart_entry_label_market_price = 2131755485;
   public static final int chart_entry_label_price = 2131755486;
   public static final int chart_entry_label_reserved = 2131755487;
   public static final int chart_entry_label_trigger = 2131755488;
   public static final int chart_indicator_boli = 2131755489;
   public static final int chart_indicator_dmi = 2131755490;
   public static final int chart_indicator_ema = 2131755491;
   public static final int chart_indicator_hl_bands = 2131755492;
   public static final int chart_indicator_hv = 2131755493;
   public static final int chart_indicator_ichimoku = 2131755494;
   public static final int chart_indicator_ma = 2131755495;
   public static final int chart_indicator_macd = 2131755496;
   public static final int chart_indicator_main = 2131755497;
   public static final int chart_indicator_none_main = 2131755498;
   public static final int chart_indicator_none_sub = 2131755499;
   public static final int chart_indicator_psychological_line = 2131755500;
   public static final int chart_indicator_rci = 2131755501;
   public static final int chart_indicator_rsi = 2131755502;
   public static final int chart_indicator_sboli = 2131755503;
   public static final int chart_indicator_span = 2131755504;
   public static final int chart_indicator_stoch = 2131755505;
   public static final int chart_indicator_sub = 2131755506;
   public static final int chart_indicator_volume = 2131755507;
   public static final int chart_indicator_vwap = 2131755508;
   public static final int chart_option_4line = 2131755509;
   public static final int chart_option_header = 2131755510;
   public static final int chart_option_showall = 2131755511;
   public static final int chart_option_window = 2131755512;
   public static final int chart_option_yfix = 2131755513;
   /**
    * From here to common_batsu, IDs run 2131755514, 2131755515, then 2131755517. The skipped
    * 2131755516 is the Crashlytics build ID declared at the top.
    */
   public static final int chip_text = 2131755514;
   public static final int clear_text_end_icon_content_description = 2131755515;
   public static final int common_batsu = 2131755517;
   public static final int common_date_month = 2131755518;
   public static final int common_delimiter_comma = 2131755519;
   public static final int common_delimiter_point_large = 2131755520;
   public static final int common_doublebyte_delimiter_comma = 2131755521;
   public static final int common_doublebyte_parenthesis_left = 2131755522;
   public static final int common_doublebyte_parenthesis_right = 2131755523;
   public static final int common_empty = 2131755524;
   public static final int common_exists_exist = 2131755525;
   public static final int common_exists_none = 2131755526;
   /**
    * These Google Play services names sit among the app's own strings in one ID sequence
    * (2131755527 to 2131755541). Being a library resource gives them no separate range.
    */
   public static final int common_google_play_services_enable_button = 2131755527;
   public static final int common_google_play_services_enable_text = 2131755528;
   public static final int common_google_play_services_enable_title = 2131755529;
   public static final int common_google_play_services_install_button = 2131755530;
   public static final int common_google_play_services_install_text = 2131755531;
   public static final int common_google_play_services_install_title = 2131755532;
   public static final int common_google_play_services_notification_channel_name = 2131755533;
   public static final int common_google_play_services_notification_ticker = 2131755534;
   public static final int common_google_play_services_unknown_issue = 2131755535;
   public static final int common_google_play_services_unsupported_text = 2131755536;
   public static final int common_google_play_services_update_button = 2131755537;
   public static final int common_google_play_services_update_text = 2131755538;
   public static final int common_google_play_services_update_title = 2131755539;
   public static final int common_google_play_services_updating_text = 2131755540;
   public static final int common_google_play_services_wear_update_text = 2131755541;
   public static final int common_maru = 2131755542;
   public static final int common_open_on_phone = 2131755543;
   public static final int common_parenthesis_left = 2131755544;
   public static final int common_parenthesis_right = 2131755545;
   public static final int common_signin_button_text = 2131755546;
   public static final int common_signin_button_text_long = 2131755547;
   public static final int component_chart_ohlc_view_label_close = 2131755548;
   public static final int component_chart_ohlc_view_label_high = 2131755549;
   public static final int component_chart_ohlc_view_label_low = 2131755550;
   public static final int component_chart_ohlc_view_label_open = 2131755551;
   public static final int component_draw_line_edit_view_close = 2131755552;
   public static final int component_draw_line_edit_view_draw = 2131755553;
   public static final int component_draw_line_edit_view_remove_all = 2131755554;
   public static final int component_draw_line_edit_view_remove_selected = 2131755555;
   public static final int component_form_stock_select_title = 2131755556;
   public static final int component_market_index_info_view_fx_info_view_bid_ask_separator = 2131755557;
   public static final int component_newsRelatedStocksView_label = 2131755558;
   public static final int component_picker_deselect_all = 2131755559;
   public static final int component_picker_empty_search_condition = 2131755560;
   public static final int component_picker_empty_sort_condition = 2131755561;
   public static final int component_picker_select_all = 2131755562;
   public static final int component_provider_price_picker_provider_number_pad_initial_button_name = 2131755563;
   public static final int component_search_condition_none = 2131755564;
   public static final int component_search_condition_title = 2131755565;
   public static final int component_shortcut_menu_button_alert = 2131755566;
   public static final int component_shortcut_menu_button_favorite = 2131755567;
   public static final int component_shortcut_menu_button_order_entry = 2131755568;
   public static final int component_shortcut_menu_button_stock_detail = 2131755569;
   public static final int component_sort_type_none = 2131755570;
   public static final int component_stock_info_view_delisted_stock_name = 2131755571;
   public static final int component_stock_info_view_has_regulation = 2131755572;
   public static final int component_stock_info_view_quote_type_continuous = 2131755573;
   public static final int component_stock_info_view_quote_type_special = 2131755574;
   public static final int component_symbol_info_view_delay = 2131755575;
   public static final int component_trade_amount_picker_empty_lower = 2131755576;
   public static final int component_trade_amount_picker_empty_upper = 2131755577;
   public static final int component_update_date_time_label_suffix = 2131755578;
   public static final int component_update_date_time_label_suffix_delay = 2131755579;
   public static final int date_format_hhmm_default = 2131755580;
   public static final int date_format_hhmmss_default = 2131755581;
   public static final int date_format_mmdd_default = 2131755582;
   public static final int date_format_mmdde_default = 2131755583;
   public static final int date_format_mmddehhmm_default = 2131755584;
   public static final int date_format_mmddhhmm_default = 2131755585;
   public static final int date_format_yymmddhhmm_default = 2131755586;
   public static final int date_format_yyyymmdd_default = 2131755587;
   public static final int date_format_yyyymmdde_default = 2131755588;
   public static final int date_format_yyyymmddhhmm_default = 2131755589;
   public static final int date_pattern_md = 2131755590;
   public static final int date_pattern_md_in_japanese = 2131755591;
   public static final int date_pattern_mdhmm = 2131755592;
   public static final int date_pattern_mmdde = 2131755593;
   public static final int date_pattern_mmddehhmm = 2131755594;
   public static final int date_pattern_yymmddhhmm = 2131755595;
   public static final int date_pattern_yyyymd = 2131755596;
   public static final int date_pattern_yyyymmdde = 2131755597;
   public static final int day_margin_order_new_entry_label_charge_loan_limit = 2131755598;
   public static final int day_margin_order_new_entry_label_charge_loan_premium = 2131755599;
   public static final int day_margin_order_new_entry_label_corporation_quantity = 2131755600;
   public static final int day_margin_order_new_entry_label_general_quantity = 2131755601;
   public static final int day_margin_order_new_entry_label_other_account_info = 2131755602;
   public static final int day_margin_order_new_entry_label_other_account_info_day_margin = 2131755603;
   public static final int day_margin_order_new_entry_label_selling_balk = 2131755604;
   public static final int day_margin_order_new_entry_label_specific_quantity = 2131755605;
   public static final int default_web_client_id = 2131755606;
   public static final int define_AndroidIconics = 2131755607;
   public static final int define_FontAwesome = 2131755608;
   public static final int define_Ionicons = 2131755609;
   public static final int define_font_Ionicons = 2131755610;
   public static final int define_font_fontawesome = 2131755611;
   public static final int dialog_button_app_stop = 2131755612;
   public static final int dialog_button_cancel = 2131755613;
   public static final int dialog_button_confirm = 2131755614;
   public static final int dialog_button_discard_cancel = 2131755615;
   public static final int dialog_button_discard_ok = 2131755616;
   public static final int dialog_button_ok = 2131755617;
   public static final int dialog_button_re_login = 2131755618;
   public static final int dialog_button_update = 2131755619;
   public static final int dialog_button_web_page = 2131755620;
   public static final int dialog_close = 2131755621;
   public static final int enums_AmountDisplayType_STOCK = 2131755622;
   public static final int enums_AmountDisplayType_UNIT = 2131755623;
   public static final int enums_AppThemeColorType_DARK = 2131755624;
   public static final int enums_AppThemeColorType_LIGHT = 2131755625;
   public static final int enums_AutoUpdatePeriodType_FIVE_MINUTES = 2131755626;
   public static final int enums_AutoUpdatePeriodType_FIVE_SECONDS = 2131755627;
   public static final int enums_AutoUpdatePeriodType_NONE_VALUE = 2131755628;
   public static final int enums_AutoUpdatePeriodType_ONE_MINUTES = 2131755629;
   public static final int enums_AutoUpdatePeriodType_TEN_MINUTES = 2131755630;
   public static final int enums_AutoUpdatePeriodType_TEN_SECONDS = 2131755631;
   public static final int enums_BenefitCategoryType_BEAUTY_FASHION = 2131755632;
   public static final int enums_BenefitCategoryType_CALENDAR = 2131755633;
   public static final int enums_BenefitCategoryType_CATALOG_GIFT = 2131755634;
   public static final int enums_BenefitCategoryType_CHILDCARE_NURSING_MEDICAL = 2131755635;
   public static final int enums_BenefitCategoryType_CULTURE_ENTERTAINMENT = 2131755636;
   public static final int enums_BenefitCategoryType_FINANCIAL_SERVICES = 2131755637;
   public static final int enums_BenefitCategoryType_FOOD = 2131755638;
   public static final int enums_BenefitCategoryType_LIFE = 2131755639;
   public static final int enums_BenefitCategoryType_LONG_TERM_HOLDING_BENEFITS = 2131755640;
   public static final int enums_BenefitCategoryType_MEAL_TICKET = 2131755641;
   public static final int enums_BenefitCategoryType_POINT_SERVICE = 2131755642;
   public static final int enums_BenefitCategoryType_SOCIAL_CONTRIBUTIONS = 2131755643;
   public static final int enums_BenefitCategoryType_SPORTS = 2131755644;
   public static final int enums_BenefitCategoryType_TRANSPORTATION_TRAVEL = 2131755645;
   public static final int enums_BenefitCategoryType_VOUCHERS = 2131755646;
   public static final int enums_BlastStopMaskType_DARKPOOL_ACCEPT_ORDER = 2131755647;
   public static final int enums_BlastStopMaskType_DARKPOOL_NEW_ORDER = 2131755648;
   public static final int enums_BlastStopMaskType_JNX_ACCEPT_ORDER = 2131755649;
   public static final int enums_BlastStopMaskType_JNX_ACCEPT_ORDER_DIFFER_UNIT = 2131755650;
   public static final int enums_BlastStopMaskType_JNX_NEW_ORDER = 2131755651;
   public static final int enums_BlastStopMaskType_NONE_VALUE = 2131755652;
   public static final int enums_BuySellType_BUY = 2131755653;
   public static final int enums_BuySellType_BUY_execution = 2131755654;
   public static final int enums_BuySellType_BUY_margin = 2131755655;
   public static final int enums_BuySellType_BUY_short = 2131755656;
   public static final int enums_BuySellType_SELL = 2131755657;
   public static final int enums_BuySellType_SELL_execution = 2131755658;
   public static final int enums_BuySellType_SELL_margin = 2131755659;
   public static final int enums_BuySellType_SELL_short = 2131755660;
   public static final int enums_ChartHostType_COMPARISON = 2131755661;
   public static final int enums_ChartHostType_QUADRUPLE = 2131755662;
   public static final int enums_ChartHostType_SINGLE = 2131755663;
   public static final int enums_ChartMode_DETAIL = 2131755664;
   public static final int enums_ChartMode_ENTRY = 2131755665;
   public static final int enums_ChartMode_SIMPLE = 2131755666;
   public static final int enums_ChartMode_SPLIT1 = 2131755667;
   public static final int enums_ChartMode_SPLIT2 = 2131755668;
   public static final int enums_ChartMode_SPLIT3 = 2131755669;
   public static final int enums_ChartMode_SPLIT4 = 2131755670;
   public static final int enums_ChartType_CANDLE = 2131755671;
   public static final int enums_ChartType_LINE = 2131755672;
   public static final int enums_CondOrderStatusType_ACCEPTED = 2131755673;
   public static final int enums_CondOrderStatusType_ACCEPTED_inquiryOrder = 2131755674;
   public static final int enums_CondOrderStatusType_CANCELED = 2131755675;
   public static final int enums_CondOrderStatusType_CANCELED_inquiryOrder = 2131755676;
   public static final int enums_CondOrderStatusType_CANCELING = 2131755677;
   public static final int enums_CondOrderStatusType_CANCELING_inquiryOrder = 2131755678;
   public static final int enums_CondOrderStatusType_CORRECTED = 2131755679;
   public static final int enums_CondOrderStatusType_CORRECTED_inquiryOrder = 2131755680;
   public static final int enums_CondOrderStatusType_CORRECTING = 2131755681;
   public static final int enums_CondOrderStatusType_CORRECTING_inquiryOrder = 2131755682;
   public static final int enums_CondOrderStatusType_CORRECT_FAILURE = 2131755683;
   public static final int enums_CondOrderStatusType_CORRECT_FAILURE_inquiryOrder = 2131755684;
   public static final int enums_CondOrderStatusType_MATCHING = 2131755685;
   public static final int enums_CondOrderStatusType_MATCHING_inquiryOrder = 2131755686;
   public static final int enums_CondOrderStatusType_OBSERVE = 2131755687;
   public static final int enums_CondOrderStatusType_OBSERVE_inquiryOrder = 2131755688;
   public static final int enums_CondOrderStatusType_REGISTER_FAILURE = 2131755689;
   public static final int enums_CondOrderStatusType_REGISTER_FAILURE_inquiryOrder = 2131755690;
   /**
    * Each base format's variants take the IDs right after it: HHMM is 2131755691, HHMM_default
    * 2131755692 and HHMM_system 2131755693, then HHMMSS starts at 2131755694. The listing still
    * puts every HHMMSS entry before HHMM_default because '_' sorts after letters by character
    * code. So name order and ID order differ within this group.
    */
   public static final int enums_DateFormatType_HHMM = 2131755691;
   public static final int enums_DateFormatType_HHMMSS = 2131755694;
   public static final int enums_DateFormatType_HHMMSS_default = 2131755695;
   public static final int enums_DateFormatType_HHMMSS_inJapanese = 2131755696;
   public static final int enums_DateFormatType_HHMMSS_inJapanese_default = 2131755697;
   public static final int enums_DateFormatType_HHMMSS_system = 2131755698;
   /**
    * This ID (2131755692) is lower than that of every HHMMSS line above it, a result of the
    * grouping by base format.
    */
   public static final int enums_DateFormatType_HHMM_default = 2131755692;
   public static final int enums_DateFormatType_HHMM_system = 2131755693;
   public static final int enums_DateFormatType_MMDD = 2131755699;
   /**
    * MMDDE starts at 2131755704, directly after MMDD_system at 2131755703. The MMDD family
    * therefore occupies 2131755699 to 2131755703 in ID order.
    */
   public static final int enums_DateFormatType_MMDDE = 2131755704;
   public static final int enums_DateFormatType_MMDDE_default = 2131755705;
   public static final int enums_DateFormatType_MMDDE_short = 2131755706;
   public static final int enums_DateFormatType_MMDDE_short_default = 2131755707;
   public static final int enums_DateFormatType_MMDDHHMM = 2131755708;
   public static final int enums_DateFormatType_MMDDHHMM_default = 2131755709;
   /**
    * MMDD_default (2131755700) follows MMDD (2131755699) in ID order, even though the MMDDE and
    * MMDDHHMM lines come between them here.
    */
   public static final int enums_DateFormatType_MMDD_default = 2131755700;
   public static final int enums_DateFormatType_MMDD_short = 2131755701;
   public static final int enums_DateFormatType_MMDD_short_default = 2131755702;
   public static final int enums_DateFormatType_MMDD_system = 2131755703;
   /**
    * YYMM and its variants take 2131755710 to 2131755714, and YYMMDD and its variants take
    * 2131755715 to 2131755719. Each block holds a base name followed by its suffixed forms.
    */
   public static final int enums_DateFormatType_YYMM = 2131755710;
   public static final int enums_DateFormatType_YYMMDD = 2131755715;
   public static final int enums_DateFormatType_YYMMDD_default = 2131755716;
   public static final int enums_DateFormatType_YYMMDD_short = 2131755717;
   public static final int enums_DateFormatType_YYMMDD_short_default = 2131755718;
   public static final int enums_DateFormatType_YYMMDD_system = 2131755719;
   public static final int enums_DateFormatType_YYMM_default = 2131755711;
   public static final int enums_DateFormatType_YYMM_short = 2131755712;
   public static final int enums_DateFormatType_YYMM_short_default = 2131755713;
   public static final int enums_DateFormatType_YYMM_system = 2131755714;
   /**
    * YYYYMM starts a block at 2131755720. YYYYMMDD starts at 2131755725, YYYYMMDDE at 2131755732,
    * YYYYMMDDHHMM at 2131755734 and YYYYMMDDHHMMSS at 2131755739. The lines below are interleaved
    * by name, so read the values rather than the positions to find a block.
    */
   public static final int enums_DateFormatType_YYYYMM = 2131755720;
   public static final int enums_DateFormatType_YYYYMMDD = 2131755725;
   public static final int enums_DateFormatType_YYYYMMDDE = 2131755732;
   public static final int enums_DateFormatType_YYYYMMDDE_default = 2131755733;
   public static final int enums_DateFormatType_YYYYMMDDHHMM = 2131755734;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS = 2131755739;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_default = 2131755740;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese = 2131755741;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese_default = 2131755742;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_system = 2131755743;
   public static final int enums_DateFormatType_YYYYMMDDHHMM_default = 2131755735;
   public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese = 2131755736;
   public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese_default = 2131755737;
   public static final int enums_DateFormatType_YYYYMMDDHHMM_system = 2131755738;
   /**
    * YYYYMMDD_default is 2131755726, one above YYYYMMDD at 2131755725, even though twelve lines
    * separate them here.
    */
   public static final int enums_DateFormatType_YYYYMMDD_default = 2131755726;
   public static final int enums_DateFormatType_YYYYMMDD_inJapanese = 2131755727;
   public static final int enums_DateFormatType_YYYYMMDD_inJapanese_default = 2131755728;
   public static final int enums_DateFormatType_YYYYMMDD_short = 2131755729;
   public static final int enums_DateFormatType_YYYYMMDD_short_default = 2131755730;
   public static final int enums_DateFormatType_YYYYMMDD_system = 2131755731;
   public static final int enums_DateFormatType_YYYYMM_default = 2131755721;
   public static final int enums_DateFormatType_YYYYMM_short = 2131755722;
   public static final int enums_DateFormatType_YYYYMM_short_default = 2131755723;
   public static final int enums_DateFormatType_YYYYMM_system = 2131755724;
   /**
    * The DateFormatType IDs end at 2131755743, and DelayType continues at 2131755744 with no gap.
    */
   public static final int enums_DelayType_DELAYED = 2131755744;
   public static final int enums_DelayType_LAST_CLOSE = 2131755745;
   public static final int enums_DelayType_REAL_TIME = 2131755746;
   /**
    * Neighbouring names need not have neighbouring IDs. ALL is 2131755747, and the next name
    * listed, ALL_EXCEPT_NISA_balance, is 2131755753. Nothing in this class may assume the IDs are
    * contiguous.
    */
   public static final int enums_DepositAccType_ALL = 2131755747;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_balance = 2131755753;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_inquiry = 2131755754;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_orderDetail = 2131755755;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_segment = 2131755756;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_short = 2131755757;
   /**
    * ALL_EXCEPT_SO_NISA is 2131755763, six above ALL_EXCEPT_NISA_short at 2131755757, for the same
    * reason. Any range check on these IDs has to use the declared values.
    */
   public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA = 2131755763;
   public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_balance = 2131755764;
}
