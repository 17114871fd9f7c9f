/*
 * Builds four lookup tables, each an int array indexed by an enum constant's ordinal(), that turn
 * a constant into a case number starting at 1. Tables 0 and 3 cover the three
 * TriggerValuePickerKey constants, table 1 covers the TRIGGERED and ENABLED statuses, and table 2
 * covers the STOCK_PRICE and UP_DOWN_RATIO trigger types. Any constant left unset reads 0, the
 * default for int arrays.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd;

import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType;
import jp.ne.alravel.varadero.enums.StockAlertTriggerType;
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail.TriggerValuePickerKey;

public final class StockAlertAddEnumMappings {
    /**
     * Created in its declaration, which runs before the static block, so the block can fill it.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TriggerValuePickerKey.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        TriggerValuePickerKey stockPrice = TriggerValuePickerKey.STOCK_PRICE;
        $EnumSwitchMapping$0[stockPrice.ordinal()] = 1;
        TriggerValuePickerKey marketIndexPrice = TriggerValuePickerKey.MARKET_INDEX_PRICE;
        $EnumSwitchMapping$0[marketIndexPrice.ordinal()] = 2;
        TriggerValuePickerKey upDownRatio = TriggerValuePickerKey.UP_DOWN_RATIO;
        $EnumSwitchMapping$0[upDownRatio.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[StockAlertTriggerStatusType.values().length];
        $EnumSwitchMapping$1[StockAlertTriggerStatusType.TRIGGERED.ordinal()] = 1;
        $EnumSwitchMapping$1[StockAlertTriggerStatusType.ENABLED.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[StockAlertTriggerType.values().length];
        $EnumSwitchMapping$2[StockAlertTriggerType.STOCK_PRICE.ordinal()] = 1;
        $EnumSwitchMapping$2[StockAlertTriggerType.UP_DOWN_RATIO.ordinal()] = 2;
        // The keys' declared ordinals are 0, 1 and 2, so this table ends as {1, 2, 3}, the same as
        // table 0 but in its own array.
        $EnumSwitchMapping$3 = new int[TriggerValuePickerKey.values().length];
        $EnumSwitchMapping$3[stockPrice.ordinal()] = 1;
        $EnumSwitchMapping$3[marketIndexPrice.ordinal()] = 2;
        $EnumSwitchMapping$3[upDownRatio.ordinal()] = 3;
    }
}
