/*
 * Names the menu accordion sections. getKey returns the constant's name, such as "TRADE", which
 * MenuAccordionState uses as a toggle key.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu;

import org.jetbrains.annotations.NotNull;

public enum MenuAccordionType {
    CAMPAIGN,
    MONEY_SATELLITE,
    MY_PAGE,
    MARKET,
    FAVORITE,
    SEARCH,
    TRADE,
    ACCOUNT,
    WEB_LINK,
    OTHER;

    @NotNull
    public final String getKey() {
        return name();
    }
}
