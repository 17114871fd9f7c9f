/*
 * Serializable snapshot of one margin order's figures, taken from an IQH49Element at construction
 * and afterwards only read through getters. The constructor keeps four BigDecimal amounts from the
 * element and turns each IQH49Element2 detail into an OrderInputMarginBalanceElement that carries
 * only its margin number. A null element gives null amounts and an empty list. Callers therefore
 * have to null-check the amounts, but the list they get back is never null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ne.alravel.varadero.dto.IQH49Element;
import jp.ne.alravel.varadero.dto.IQH49Element2;
import jp.ne.alravel.varadero.models.OrderInputMarginBalanceElement;

public final class StockOrderViewParamForMarginOrderDetail implements Serializable {
    /**
     * Never null: it holds one entry per source detail in source order, or it is empty.
     */
    private final List<OrderInputMarginBalanceElement> marginPositionDetailsList;
    private final BigDecimal nominal;
    private final BigDecimal orderNominal;
    private final BigDecimal unrealizedPL;
    private final BigDecimal qotTradePrice;

    /**
     * Accepts null, in which case all four amounts are null. For example, an element with three
     * details yields three entries whose margin numbers follow the details' order.
     */
    public StockOrderViewParamForMarginOrderDetail(IQH49Element orderElement) {
        this.nominal = orderElement != null ? orderElement.getNominal() : null;
        this.orderNominal = orderElement != null ? orderElement.getOrderNominal() : null;
        this.unrealizedPL = orderElement != null ? orderElement.getUnrealizedPL() : null;
        this.qotTradePrice = orderElement != null ? orderElement.getQotTradePrice() : null;
        List<IQH49Element2> detailList = orderElement != null ? orderElement.getDetailList() : null;
        if (detailList != null) {
            // Only the margin number is carried over; the other position fields stay empty
            List<OrderInputMarginBalanceElement> list = new ArrayList<>(detailList.size());
            for (IQH49Element2 e : detailList) {
                OrderInputMarginBalanceElement element = new OrderInputMarginBalanceElement();
                element.setMarginNO(e.getDetailMarginNo());
                // Sets the quote fields to null explicitly instead of relying on the element's
                // defaults.
                element.setQotNominal(null);
                element.setQotMarketCd(null);
                element.setQotTradePrice(null);
                element.setQotTradeDT(null);
                list.add(element);
            }
            this.marginPositionDetailsList = list;
        } else {
            // Also reached when the element is non-null but its detail list is null.
            this.marginPositionDetailsList = Collections.emptyList();
        }
    }

    public List<OrderInputMarginBalanceElement> getMarginPositionDetailsList() {
        return marginPositionDetailsList;
    }

    public BigDecimal getNominal() {
        return nominal;
    }

    public BigDecimal getOrderNominal() {
        return orderNominal;
    }

    public BigDecimal getQotTradePrice() {
        return qotTradePrice;
    }

    public BigDecimal getUnrealizedPL() {
        return unrealizedPL;
    }
}
