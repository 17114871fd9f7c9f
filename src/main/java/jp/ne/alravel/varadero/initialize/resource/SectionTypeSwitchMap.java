/*
 * Maps STOCK_LEVEL to 1 and STOCK_STEP to 2 by SectionType ordinal; NONE is never set and reads 0.
 */
package jp.ne.alravel.varadero.initialize.resource;

public final class SectionTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[SectionType.values().length];

    static {
        $EnumSwitchMapping$0[SectionType.STOCK_LEVEL.ordinal()] = 1;
        $EnumSwitchMapping$0[SectionType.STOCK_STEP.ordinal()] = 2;
    }
}
