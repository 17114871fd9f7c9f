/*
 * Gives SPECIFIC_ACCOUNT, GENERAL_ACCOUNT and NISA_ACCOUNT the case numbers 1 to 3, indexed by
 * DepositAccType ordinal; any other account type reads 0.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.enums.DepositAccType;

public final class DepositAccTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[DepositAccType.values().length];

    static {
        $EnumSwitchMapping$0[DepositAccType.SPECIFIC_ACCOUNT.ordinal()] = 1;
        $EnumSwitchMapping$0[DepositAccType.GENERAL_ACCOUNT.ordinal()] = 2;
        $EnumSwitchMapping$0[DepositAccType.NISA_ACCOUNT.ordinal()] = 3;
    }
}
