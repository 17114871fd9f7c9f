/*
 * Lists the kinds of trade entry offered from the simple stock search and maps each kind to
 * optional lists of integer codes for four fields. Each getter returns a list for exactly one kind
 * and null for every other kind. A null result therefore means the field carries no code for that
 * kind.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public enum TradeMenuType {
    STOCK_BUY,
    MARGIN_OPEN_BUY,
    MARGIN_OPEN_SELL,
    MARGIN_OPEN_DAY_BUY,
    MARGIN_OPEN_DAY_SELL;

    /**
     * Only MARGIN_OPEN_SELL yields [1]; for example, STOCK_BUY and MARGIN_OPEN_DAY_SELL both yield
     * null.
     */
    public final List<Integer> getLoanOrMarginType() {
        switch (this) {
            case MARGIN_OPEN_SELL:
                return kotlin.collections.CollectionsKt.listOf(1);
            case STOCK_BUY:
            case MARGIN_OPEN_BUY:
            case MARGIN_OPEN_DAY_BUY:
            case MARGIN_OPEN_DAY_SELL:
                return null;
        }
        // This is reached only if a constant has no case above, because every current constant
        // returns inside the switch.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Uses the same mapping as getLoanOrMarginType: [1] for MARGIN_OPEN_SELL and null otherwise.
     */
    public final List<Integer> getGeneralMarginHandleType() {
        switch (this) {
            case MARGIN_OPEN_SELL:
                return kotlin.collections.CollectionsKt.listOf(1);
            case STOCK_BUY:
            case MARGIN_OPEN_BUY:
            case MARGIN_OPEN_DAY_BUY:
            case MARGIN_OPEN_DAY_SELL:
                return null;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Only MARGIN_OPEN_DAY_SELL yields [1, 3]; MARGIN_OPEN_DAY_BUY gets null like the rest.
     */
    public final List<Integer> getDayLoanOrMarginBrandType() {
        switch (this) {
            case MARGIN_OPEN_DAY_SELL:
                return kotlin.collections.CollectionsKt.listOf(new Integer[]{1, 3});
            case STOCK_BUY:
            case MARGIN_OPEN_BUY:
            case MARGIN_OPEN_SELL:
            case MARGIN_OPEN_DAY_BUY:
                return null;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Returns [1] for MARGIN_OPEN_SELL only and null for the other four kinds.
     */
    public final List<Integer> getShortMarginHandleType() {
        switch (this) {
            case MARGIN_OPEN_SELL:
                return kotlin.collections.CollectionsKt.listOf(1);
            case STOCK_BUY:
            case MARGIN_OPEN_BUY:
            case MARGIN_OPEN_DAY_BUY:
            case MARGIN_OPEN_DAY_SELL:
                return null;
        }
        throw new NoWhenBranchMatchedException();
    }
}
