/*
 * Holds seven lookup arrays, one per enum type, each indexed by a constant's ordinal and holding a
 * one-based case number. Every array is sized from values().length, so any ordinal of its enum is
 * a valid index, and constants that are not assigned stay 0. The static block fills the arrays in
 * order, allocating arrays 1 to 6 just before filling each one. Because each entry is placed
 * through ordinal() at class load, reordering an enum's constants moves the slot but keeps the
 * number.
 */
package jp.ne.alravel.varadero.switchmap;

import jp.ne.alravel.varadero.enums.FcmNotificationType;
import jp.ne.alravel.varadero.enums.SortOrder;
import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType;
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType;
import jp.ne.alravel.varadero.enums.StockAlertTriggerType;
import jp.ne.alravel.varadero.enums.SymbolType;
import jp.ne.alravel.varadero.models.MarketIndexType;

/**
 * 列挙型に対するマップ.
 */
public final class EnumSwitchMap {

    /**
     * A lookup reads this array at value.ordinal(). A MarketIndexType constant other than FOREIGN
     * or DOMESTIC reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MarketIndexType.values().length];
    /**
     * These blank finals must each be assigned exactly once in the static block; Java rejects the
     * class if any is left unassigned or set twice.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;

    static {
        $EnumSwitchMapping$0[MarketIndexType.FOREIGN.ordinal()] = 1;
        $EnumSwitchMapping$0[MarketIndexType.DOMESTIC.ordinal()] = 2;
        // Each later array is created just before its entries are written; writing an entry first
        // would throw NullPointerException, since the field is still null.
        $EnumSwitchMapping$1 = new int[SymbolType.values().length];
        $EnumSwitchMapping$1[SymbolType.STOCK.ordinal()] = 1;
        $EnumSwitchMapping$1[SymbolType.MARKET_INDEX.ordinal()] = 2;
        $EnumSwitchMapping$1[SymbolType.FX.ordinal()] = 3;
        // The seven listed trigger types get 1 to 7 in listed order, so the largest value equals
        // the number of listed constants.
        $EnumSwitchMapping$2 = new int[StockAlertTriggerType.values().length];
        $EnumSwitchMapping$2[StockAlertTriggerType.STOCK_PRICE.ordinal()] = 1;
        $EnumSwitchMapping$2[StockAlertTriggerType.UP_DOWN_RATIO.ordinal()] = 2;
        $EnumSwitchMapping$2[StockAlertTriggerType.VOLUME.ordinal()] = 3;
        $EnumSwitchMapping$2[StockAlertTriggerType.SPECIAL_QUOTE_BUY.ordinal()] = 4;
        $EnumSwitchMapping$2[StockAlertTriggerType.SPECIAL_QUOTE_SELL.ordinal()] = 5;
        $EnumSwitchMapping$2[StockAlertTriggerType.STOP_HIGH.ordinal()] = 6;
        $EnumSwitchMapping$2[StockAlertTriggerType.STOP_LOW.ordinal()] = 7;
        // Condition numbers run from strictly over (1), through equal (3), to strictly under (5).
        $EnumSwitchMapping$3 = new int[StockAlertTriggerConditionType.values().length];
        $EnumSwitchMapping$3[StockAlertTriggerConditionType.OVER.ordinal()] = 1;
        $EnumSwitchMapping$3[StockAlertTriggerConditionType.EQUAL_OR_OVER.ordinal()] = 2;
        $EnumSwitchMapping$3[StockAlertTriggerConditionType.EQUAL.ordinal()] = 3;
        $EnumSwitchMapping$3[StockAlertTriggerConditionType.EQUAL_OR_UNDER.ordinal()] = 4;
        $EnumSwitchMapping$3[StockAlertTriggerConditionType.UNDER.ordinal()] = 5;
        // DISABLED, ENABLED and TRIGGERED read 1, 2 and 3; any other status would read 0.
        $EnumSwitchMapping$4 = new int[StockAlertTriggerStatusType.values().length];
        $EnumSwitchMapping$4[StockAlertTriggerStatusType.DISABLED.ordinal()] = 1;
        $EnumSwitchMapping$4[StockAlertTriggerStatusType.ENABLED.ordinal()] = 2;
        $EnumSwitchMapping$4[StockAlertTriggerStatusType.TRIGGERED.ordinal()] = 3;
        // values() sets the length, so adding a notification constant grows this array with a 0
        // entry until a number is assigned here.
        $EnumSwitchMapping$5 = new int[FcmNotificationType.values().length];
        $EnumSwitchMapping$5[FcmNotificationType.NOTICE.ordinal()] = 1;
        $EnumSwitchMapping$5[FcmNotificationType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$5[FcmNotificationType.CONTRACT.ordinal()] = 3;
        // ASC reads 1 and DESC reads 2; if SortOrder has only these two constants, no entry stays
        // 0.
        $EnumSwitchMapping$6 = new int[SortOrder.values().length];
        $EnumSwitchMapping$6[SortOrder.ASC.ordinal()] = 1;
        $EnumSwitchMapping$6[SortOrder.DESC.ordinal()] = 2;
    }

}
